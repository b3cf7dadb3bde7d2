package analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;

import utils.AdLogger;

/**
 * Reports the app's activities going to and from the foreground to Adjust, which needs that to
 * start its sessions. The callbacks are registered once on the application of AdLogger.context: a
 * second start does nothing.
 */
public class AnalyticsSetup {
    private static Application registeredOn;

    public static synchronized void start() {
        Application app = (Application) AdLogger.context.getApplicationContext();
        if (registeredOn == app) {
            return;
        }
        registeredOn = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                Adjust.onResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Adjust.onPause();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
