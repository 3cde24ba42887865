// Stand-in for androidx.core's ContextCompat (androidx.core.content.ContextCompat), under its obfuscated name b_2.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class b_2 {
    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
