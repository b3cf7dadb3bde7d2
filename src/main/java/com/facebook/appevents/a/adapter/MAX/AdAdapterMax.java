package com.facebook.appevents.a.adapter.MAX;

import com.facebook.appevents.a.adapter.AdPlatformAdapter;

/**
 * The platform adapter AdPlatformAdapter.create gives for Applovin.
 * The build holds no SDK for it, so it keeps the base's behaviour.
 */
public class AdAdapterMax extends AdPlatformAdapter {
}
