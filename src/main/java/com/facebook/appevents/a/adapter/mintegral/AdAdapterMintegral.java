package com.facebook.appevents.a.adapter.mintegral;

import com.facebook.appevents.a.adapter.AdPlatformAdapter;

/**
 * The platform adapter AdPlatformAdapter.create gives for Mintegral.
 * The build holds no SDK for it, so it keeps the base's behaviour.
 */
public class AdAdapterMintegral extends AdPlatformAdapter {
}
