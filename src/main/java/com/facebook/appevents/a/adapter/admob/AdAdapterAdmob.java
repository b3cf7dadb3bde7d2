package com.facebook.appevents.a.adapter.admob;

import com.facebook.appevents.a.AdJniHelper;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;

import utils.AdLogger;

/**
 * The platform adapter AdPlatformAdapter.create gives for Admob. Its slot adapters hand it the
 * paid events of their ads.
 */
public class AdAdapterAdmob extends AdPlatformAdapter {
    /**
     * A paid event is the revenue of one impression; the game gets it as the realised eCPM
     * (revenue per thousand impressions) of the slot: valueMicros / 1e6 * 1000.
     */
    public static void onPaidEvent(AdValue adValue, String adUnitId, String adapterKey, ResponseInfo responseInfo) {
        float ecpm = adValue.getValueMicros() / 1000f;
        AdLogger.log("AdMob paid : " + adUnitId + " : " + ecpm + " " + adValue.getCurrencyCode());
        AdJniHelper.nativeCallbackOnGotRealEcpm(adapterKey, ecpm);
    }
}
