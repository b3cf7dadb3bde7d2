package com.belvalix.google;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import utils.AdLogger;

/**
 * The game's Firebase Analytics events. init keeps the one FirebaseAnalytics instance (a second
 * init keeps the first); events sent before init are dropped with an error log.
 */
public class RedFirebaseAnalytics {
    private static FirebaseAnalytics analytics;

    public static void init(Activity activity) {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(activity);
        }
    }

    /**
     * content is a JSON object whose entries become the parameters, e.g. {"lv":3} gives lv=3;
     * other non-empty text is sent as the parameter "content".
     */
    public static void SendGoogleAnalyticsEventLog(String eventName, String content) {
        Bundle params;
        if (content.trim().startsWith("{")) {
            params = AdLogger.jsonToBundle(content);
        } else {
            params = new Bundle();
            if (!content.isEmpty()) {
                params.putString("content", content);
            }
        }
        logEvent(eventName, params);
    }

    public static void setUserID(String userID) {
        if (analytics == null) {
            AdLogger.logError("Firebase: not initialised, user id dropped");
            return;
        }
        analytics.setUserId(userID);
    }

    /** An ad shown, as the event "ad_impression" with its value in USD. */
    public static void sendOnAdShowEvent(String networkName, String adSource, String adLocation, float valueUSD) {
        Bundle params = new Bundle();
        params.putString("ad_platform", networkName);
        params.putString("ad_source", adSource);
        params.putString("ad_unit_name", adLocation);
        params.putDouble("value", valueUSD);
        params.putString("currency", "USD");
        logEvent("ad_impression", params);
    }

    /** A purchase, as the event "purchase" with its amount and currency. */
    public static void logIAPEventFirebase(double purchasedAmount, String purchasedCurrency) {
        Bundle params = new Bundle();
        params.putDouble("value", purchasedAmount);
        params.putString("currency", purchasedCurrency);
        logEvent("purchase", params);
    }

    private static void logEvent(String eventName, Bundle params) {
        if (analytics == null) {
            AdLogger.logError("Firebase: not initialised, event dropped: " + eventName);
            return;
        }
        analytics.logEvent(eventName, params);
    }
}
