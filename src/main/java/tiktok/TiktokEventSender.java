package tiktok;

import android.app.Activity;

import tiktoksdk.TikTokFacade;
import utils.AdLogger;

/** Starts the TikTok SDK for the game's TikTok app with its access token. */
public class TiktokEventSender {
    public TiktokEventSender(Activity activity, String accessToken, String appId) {
        TikTokFacade.initializeSdk(activity.getApplicationContext(), appId, accessToken);
        AdLogger.log("Tiktok:init " + appId);
    }
}
