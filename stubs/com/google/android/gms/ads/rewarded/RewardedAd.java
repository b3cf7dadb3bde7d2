/*
 * Stand-in for Google Mobile Ads' RewardedAd: a test ad from the stand-in's AdServer.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdServer;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends AdServer.FullScreenAd {
    RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        AdServer.load(adUnitId, RewardedAd::new, callback::onAdLoaded, callback::onAdFailedToLoad);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // Activity ignored; the reward has no amount or type, unlike Google Mobile Ads.
        play(() -> listener.onUserEarnedReward(new RewardItem() {}));
    }
}
