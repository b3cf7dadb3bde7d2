package com.facebook.appevents.a.adapter.admob;

import com.facebook.appevents.a.adapter.AdAdapter;

/**
 * The slot adapter AdAdapter.create gives for Admob_AppOpenAds.
 * The build holds no SDK for it, so it keeps the base's behaviour.
 */
public class AdAdapterAppOpenAdmob extends AdAdapter {
}
