package com.facebook.appevents.a.adapter.amazon.bidding;

import com.facebook.appevents.a.adapter.AdPlatformAdapter;

/**
 * The platform adapter AdPlatformAdapter.create gives for Amazon.
 * The build holds no SDK for it, so it keeps the base's behaviour.
 */
public class AdAdapterAmazonBid extends AdPlatformAdapter {
}
