/*
 * Stand-in for Google Mobile Ads' InterstitialAd: a test ad from the stand-in's AdServer.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdServer;

/**
 * Ignores the activity; Google Mobile Ads shows the ad over it.
 */
public class InterstitialAd extends AdServer.FullScreenAd {
    InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        AdServer.load(adUnitId, InterstitialAd::new, callback::onAdLoaded, callback::onAdFailedToLoad);
    }

    public void show(Activity activity) {
        play(null);
    }
}
