package com.facebook.appevents.a.adapter.admob;

import com.facebook.appevents.a.adapter.AdAdapter;

/**
 * The slot adapter AdAdapter.create gives for Admob_Banner and Admob_Banner_bidding_bind.
 * The build holds no SDK for it, so it keeps the base's behaviour.
 */
public class AdAdapterBannerAdmob extends AdAdapter {
}
