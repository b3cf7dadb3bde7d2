/*
 * Stand-in for the Adjust SDK's entry point: it keeps the config it is started with, every event
 * and ad revenue it is given (in order, also before start, as the SDK queues them), and whether the
 * app is in the foreground. Nothing is sent anywhere.
 */
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Adjust {
    private static final String TAG = "Adjust";

    public static final List<AdjustEvent> trackedEvents = Collections.synchronizedList(new ArrayList<>());
    public static final List<AdjustAdRevenue> trackedAdRevenues = Collections.synchronizedList(new ArrayList<>());
    public static volatile AdjustConfig config;
    public static volatile boolean resumed;

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.d(TAG, "started in " + adjustConfig.environment);
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
        Log.d(TAG, "event " + event.eventToken + " " + event.revenue + " " + event.currency);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        trackedAdRevenues.add(adRevenue);
        Log.d(TAG, "ad revenue " + adRevenue.source + " " + adRevenue.revenue + " " + adRevenue.currency);
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }
}
