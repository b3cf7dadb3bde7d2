package com.facebook.appevents.a.adapter.pangle;

import com.facebook.appevents.a.adapter.AdAdapter;

/**
 * The slot adapter AdAdapter.create gives for Pangle_Interstitial.
 * The build holds no SDK for it, so it keeps the base's behaviour.
 */
public class AdAdapterInterstitialPangle extends AdAdapter {
}
