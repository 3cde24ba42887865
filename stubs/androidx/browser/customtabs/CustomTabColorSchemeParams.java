// Stand-in for androidx.browser's CustomTabColorSchemeParams (androidx.browser.customtabs), the colours of a custom tab.
package androidx.browser.customtabs;

/** The colours a custom tab is shown in. */
public final class CustomTabColorSchemeParams {
    /** the toolbar colour, or null when the browser's own */
    final Integer toolbarColor;

    CustomTabColorSchemeParams(Integer toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    public static final class Builder {
        private Integer toolbarColor;

        /** setToolbarColor */
        public Builder b(int color) {
            toolbarColor = color;
            return this;
        }

        public CustomTabColorSchemeParams build() {
            return new CustomTabColorSchemeParams(toolbarColor);
        }
    }
}
