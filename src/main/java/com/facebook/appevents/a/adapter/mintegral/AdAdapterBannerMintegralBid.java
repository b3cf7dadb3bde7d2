package com.facebook.appevents.a.adapter.mintegral;

import com.facebook.appevents.a.adapter.AdAdapter;

/**
 * The slot adapter AdAdapter.create gives for Mintegral_Bid_Banner.
 * The build holds no SDK for it, so it keeps the base's behaviour.
 */
public class AdAdapterBannerMintegralBid extends AdAdapter {
}
