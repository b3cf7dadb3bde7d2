package com.facebook.appevents.a.adapter.unity;

import com.facebook.appevents.a.adapter.AdAdapter;

/**
 * The slot adapter AdAdapter.create gives for Unity_Interstitial.
 * The build holds no SDK for it, so it keeps the base's behaviour.
 */
public class AdAdapterInterstitialUnity extends AdAdapter {
}
