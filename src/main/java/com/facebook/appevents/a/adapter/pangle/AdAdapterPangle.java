package com.facebook.appevents.a.adapter.pangle;

import com.facebook.appevents.a.adapter.AdPlatformAdapter;

/**
 * The platform adapter AdPlatformAdapter.create gives for Pangle.
 * The build holds no SDK for it, so it keeps the base's behaviour.
 */
public class AdAdapterPangle extends AdPlatformAdapter {
}
