package com.facebook.appevents.a.adapter.iron_source.bidding;

import com.facebook.appevents.a.adapter.AdAdapter;

/**
 * The slot adapter AdAdapter.create gives for IronSource_Bid_Banner.
 * The build holds no SDK for it, so it keeps the base's behaviour.
 */
public class AdAdapterBannerIronSourceBid extends AdAdapter {
}
