package com.facebook.appevents.a.adapter.unity;

import com.facebook.appevents.a.adapter.AdPlatformAdapter;

/**
 * The platform adapter AdPlatformAdapter.create gives for Unity.
 * The build holds no SDK for it, so it keeps the base's behaviour.
 */
public class AdAdapterUnity extends AdPlatformAdapter {
}
