package com.facebook.appevents.a.adapter.pangle.bidding;

import com.facebook.appevents.a.adapter.AdAdapter;

/**
 * The slot adapter AdAdapter.create gives for Pangle_Bid_Video.
 * The build holds no SDK for it, so it keeps the base's behaviour.
 */
public class AdAdapterVideoPangleBid extends AdAdapter {
}
