// Stand-in for androidx.browser's CustomTabsIntent (androidx.browser.customtabs): a browser VIEW intent carrying the custom tab's look.
package androidx.browser.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Opens a URL in the browser as a custom tab: an ACTION_VIEW intent with the tab's extras. */
public final class CustomTabsIntent {
    /** the extras that ask the browser for a custom tab */
    public static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";
    public static final String EXTRA_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";
    public static final String EXTRA_TITLE_VISIBILITY_STATE = "android.support.customtabs.extra.TITLE_VISIBILITY";
    public static final int SHOW_PAGE_TITLE = 1;

    public final Intent intent;

    CustomTabsIntent(Intent intent) {
        this.intent = intent;
    }

    public void launchUrl(Context context, Uri url) {
        intent.setData(url);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static final class Builder {
        private final Intent intent = new Intent(Intent.ACTION_VIEW);
        private CustomTabColorSchemeParams colors;

        public Builder() {
            // no session: the extra is present, with no binder
            Bundle session = new Bundle();
            session.putBinder(EXTRA_SESSION, null);
            intent.putExtras(session);
        }

        /** setShowTitle */
        public Builder g(boolean showTitle) {
            if (showTitle) intent.putExtra(EXTRA_TITLE_VISIBILITY_STATE, SHOW_PAGE_TITLE);
            else intent.removeExtra(EXTRA_TITLE_VISIBILITY_STATE);
            return this;
        }

        public Builder setDefaultColorSchemeParams(CustomTabColorSchemeParams params) {
            colors = params;
            return this;
        }

        public CustomTabsIntent build() {
            if (colors != null && colors.toolbarColor != null) intent.putExtra(EXTRA_TOOLBAR_COLOR, colors.toolbarColor.intValue());
            return new CustomTabsIntent(intent);
        }
    }
}
