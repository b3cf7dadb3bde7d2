package com.facebook.appevents.b;

import android.app.Activity;

/**
 * Keeps the activity the ad sources work in; PlatformInit gives it at start.
 */
public class AdSourceUtils {
    public static Activity activity;

    public static void init(Activity activity) {
        AdSourceUtils.activity = activity;
    }
}
