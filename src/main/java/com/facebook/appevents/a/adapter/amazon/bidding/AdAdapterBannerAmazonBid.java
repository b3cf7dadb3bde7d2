package com.facebook.appevents.a.adapter.amazon.bidding;

import com.facebook.appevents.a.adapter.AdAdapter;

/**
 * The slot adapter AdAdapter.create gives for Amazon_Bid_Banner.
 * The build holds no SDK for it, so it keeps the base's behaviour.
 */
public class AdAdapterBannerAmazonBid extends AdAdapter {
}
