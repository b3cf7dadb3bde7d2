package context;

import android.app.Activity;

/** The activity the app's background tasks work with; PlatformInit sets it at start. */
public class ActivityHolder {
    public static Activity activity;
}
