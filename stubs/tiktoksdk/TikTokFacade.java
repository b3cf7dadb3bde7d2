/*
 * Stand-in for the TikTok Business SDK's facade: initialising it for an app id and access token
 * makes the app event logger that keeps the app's events; events tracked before that are dropped
 * with a log line.
 */
package tiktoksdk;

import android.content.Context;
import android.util.Log;

import com.tiktok.appevents.TTAppEventLogger;

import org.json.JSONObject;

public final class TikTokFacade {
    public static volatile TTAppEventLogger appEventLogger;

    /** The first initialisation counts; the SDK is not initialised twice. */
    public static synchronized void initializeSdk(Context context, String appId, String accessToken) {
        if (appEventLogger == null) {
            appEventLogger = new TTAppEventLogger(appId, accessToken);
        }
    }

    /** Tracks an event as EventBuilder.build makes it: its name and properties. */
    public static void trackEvent(JSONObject event) {
        TTAppEventLogger logger = appEventLogger;
        if (logger == null) {
            Log.w("TikTok", "not initialised, event dropped: " + event.optString("event"));
            return;
        }
        logger.track(false, event.optString("event"), null, event.optJSONObject("properties"));
    }
}
