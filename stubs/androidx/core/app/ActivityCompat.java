// Stand-in for androidx.core's ActivityCompat (androidx.core.app): runtime permission requests through the framework.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    /** asks the user for the permissions; the answer comes to the activity's onRequestPermissionsResult */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
