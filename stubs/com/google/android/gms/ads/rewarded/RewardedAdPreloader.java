/*
 * Stand-in for Google Mobile Ads' RewardedAdPreloader: keeps rewarded test ads ready.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdServer;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;

public class RewardedAdPreloader {
    private static final AdServer.Preloader<RewardedAd> preloader = new AdServer.Preloader<>(RewardedAd::new);

    public static boolean start(String adUnitId, PreloadConfiguration config, PreloadCallbackV2 callback) {
        return preloader.start(adUnitId, config, callback);
    }

    public static boolean isAdAvailable(String adUnitId) {
        return preloader.isAdAvailable(adUnitId);
    }

    public static RewardedAd pollAd(String adUnitId) {
        return preloader.pollAd(adUnitId);
    }

    public static boolean destroy(String adUnitId) {
        return preloader.destroy(adUnitId);
    }
}
