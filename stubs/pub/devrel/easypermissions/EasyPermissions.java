/*
 * Stand-in for the EasyPermissions library: hasPermissions(context, perms) tells whether every
 * permission is granted; requestPermissions(activity, rationale, perms) asks the user for them
 * through the Android API. The rationale text is not shown.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class EasyPermissions {
    private static final int REQUEST_CODE = 1;

    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String rationale, String... perms) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(perms, REQUEST_CODE);
        }
    }
}
