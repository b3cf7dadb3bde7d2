package com.facebook.appevents.a.adapter.facebook.bidding;

import com.facebook.appevents.a.adapter.AdAdapter;

/**
 * The slot adapter AdAdapter.create gives for Facebook_Bid_Video.
 * The build holds no SDK for it, so it keeps the base's behaviour.
 */
public class AdAdapterVideoFacebookBid extends AdAdapter {
}
