package com.facebook.appevents.a.adapter.fyber;

import com.facebook.appevents.a.adapter.AdAdapter;

/**
 * The slot adapter AdAdapter.create gives for Fyber_Banner.
 * The build holds no SDK for it, so it keeps the base's behaviour.
 */
public class AdAdapterBannerFyber extends AdAdapter {
}
