package com.facebook.appevents.a.adapter.facebook.bidding;

import com.facebook.appevents.a.adapter.AdPlatformAdapter;

/**
 * The platform adapter AdPlatformAdapter.create gives for Facebook.
 * The build holds no SDK for it, so it keeps the base's behaviour.
 */
public class AdAdapterFacebookBid extends AdPlatformAdapter {
}
