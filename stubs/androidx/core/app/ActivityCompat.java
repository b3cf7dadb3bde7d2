/*
 * Stand-in for androidx.core's ActivityCompat: asks the activity for runtime permissions (API 23+,
 * the only levels this app's calls reach).
 */
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
