package social;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;

/**
 * The Facebook state PlatformInit sets up once per process. enabled is set when the SDK reports
 * that its initialisation is complete (FacebookInitCallback); the event senders and the activity
 * forward nothing to Facebook before that.
 */
public class FacebookHolder {
    public static final String[] friendNames = new String[5];

    public static Activity activity;
    public static boolean initialized;
    public static volatile boolean enabled;
    public static boolean resumePending;
    public static AppEventsLogger logger;
    public static CallbackManager callbackManager;
    public static FacebookTokenTracker tokenTracker;
    public static FacebookProfileTracker profileTracker;
}
