package com.facebook.appevents.a.adapter.admob.bidding;

import com.facebook.appevents.a.adapter.AdAdapter;

/**
 * The slot adapter AdAdapter.create gives for Admob_Bid_Interstitial.
 * The build holds no SDK for it, so it keeps the base's behaviour.
 */
public class AdAdapterInterstitialAdmobBid extends AdAdapter {
}
