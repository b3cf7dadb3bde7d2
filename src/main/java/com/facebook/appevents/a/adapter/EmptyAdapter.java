/*
 * Adapter that fails or closes at once instead of serving ads, so the native side gets an
 * immediate answer to each request. Bid queries report a price error, and preload reports a
 * non-video load error. show and nativeAdShow report the ad as closed. Win and loss notices,
 * hiding and banner display do nothing.
 */
package com.facebook.appevents.a.adapter;

import android.app.Activity;

import com.facebook.appevents.a.bidding.IAdBidding;

import utils.AdLogger;

public class EmptyAdapter extends AdAdapter implements IAdBidding {
    @Override
    public void bidQueryPrice()
    {
        this.OnSdkPriceError("Android SDK Version is not supported.");
    }
    @Override
    public void destructCallback()
    {

    }
    @Override
    public int getAdType() {
        return adType;
    }
    @Override
    public void hide() {
    }
    @Override
    public void hideBanner() {
    }
    @Override
    public void init(Activity activity, String adapterKey, String adId, int type) {
        super.init(activity, adapterKey, adId, type);
        AdLogger.log("Ad " + adId + "is Empty");
    }
    @Override
    public void nativeAdShow(){
        this.onSdkAdClosed();
    }
    @Override
    public void notifyLoss(float priceInUsd)
    {
    }
    @Override
    public void notifyWin(float priceInUsd)
    {

    }
    @Override
    public void preload() {
        this.onSdkAdLoadError(false, "Android SDK Version is not supported.");
    }
    @Override
    public void show() {
        this.onSdkAdClosed();
    }
    @Override
    public void showBanner() {
    }
    @Override
    public void showWithAlpha(float alpha){
    }



}
