package sdk;

import android.app.Activity;

/** Keeps the activity that the third-party SDKs are started with. */
public class SdkManager {
    public static Activity activity;

    public static void init(Activity activity) {
        SdkManager.activity = activity;
    }
}
