/*
 * Stand-in for Google Mobile Ads' InterstitialAdPreloader: keeps interstitial test ads ready.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdServer;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;

public class InterstitialAdPreloader {
    private static final AdServer.Preloader<InterstitialAd> preloader = new AdServer.Preloader<>(InterstitialAd::new);

    public static boolean start(String adUnitId, PreloadConfiguration config, PreloadCallbackV2 callback) {
        return preloader.start(adUnitId, config, callback);
    }

    public static boolean isAdAvailable(String adUnitId) {
        return preloader.isAdAvailable(adUnitId);
    }

    public static InterstitialAd pollAd(String adUnitId) {
        return preloader.pollAd(adUnitId);
    }

    public static boolean destroy(String adUnitId) {
        return preloader.destroy(adUnitId);
    }
}
