package com.facebook.appevents.a.adapter.fyber;

import com.facebook.appevents.a.adapter.AdPlatformAdapter;

/**
 * The platform adapter AdPlatformAdapter.create gives for Fyber.
 * The build holds no SDK for it, so it keeps the base's behaviour.
 */
public class AdAdapterFyber extends AdPlatformAdapter {
}
