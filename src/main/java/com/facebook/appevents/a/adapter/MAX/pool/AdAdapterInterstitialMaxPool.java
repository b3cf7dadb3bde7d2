package com.facebook.appevents.a.adapter.MAX.pool;

import com.facebook.appevents.a.adapter.AdAdapter;

/**
 * The slot adapter AdAdapter.create gives for Applovin_MAX_Pool_Interstitial.
 * The build holds no SDK for it, so it keeps the base's behaviour.
 */
public class AdAdapterInterstitialMaxPool extends AdAdapter {
}
