package com.facebook.appevents.a.adapter.MAX;

import com.facebook.appevents.a.adapter.AdAdapter;

/**
 * The slot adapter AdAdapter.create gives for Applovin_MAX_Interstitial.
 * The build holds no SDK for it, so it keeps the base's behaviour.
 */
public class AdAdapterInterstitialMax extends AdAdapter {
}
