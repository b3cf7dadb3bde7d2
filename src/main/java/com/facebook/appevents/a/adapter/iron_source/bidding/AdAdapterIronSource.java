package com.facebook.appevents.a.adapter.iron_source.bidding;

import com.facebook.appevents.a.adapter.AdPlatformAdapter;

/**
 * The platform adapter AdPlatformAdapter.create gives for IronSource.
 * The build holds no SDK for it, so it keeps the base's behaviour.
 */
public class AdAdapterIronSource extends AdPlatformAdapter {
}
