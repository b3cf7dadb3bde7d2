package com.facebook.appevents.a.adapter;

import android.app.Activity;

import com.facebook.appevents.a.AdJniHelper;
import com.facebook.appevents.a.adapter.MAX.AdAdapterBannerMax;
import com.facebook.appevents.a.adapter.MAX.AdAdapterInterstitialMax;
import com.facebook.appevents.a.adapter.MAX.AdAdapterVideoMax;
import com.facebook.appevents.a.adapter.MAX.pool.AdAdapterBannerMaxPool;
import com.facebook.appevents.a.adapter.MAX.pool.AdAdapterInterstitialMaxPool;
import com.facebook.appevents.a.adapter.MAX.pool.AdAdapterVideoMaxPool;
import com.facebook.appevents.a.adapter.admob.AdAdapterAppOpenAdmob;
import com.facebook.appevents.a.adapter.admob.AdAdapterBannerAdmob;
import com.facebook.appevents.a.adapter.admob.AdAdapterInterstitialAdmob;
import com.facebook.appevents.a.adapter.admob.AdAdapterVideoAdmob;
import com.facebook.appevents.a.adapter.admob.bidding.AdAdapterBannerAdmobBid;
import com.facebook.appevents.a.adapter.admob.bidding.AdAdapterInterstitialAdmobBid;
import com.facebook.appevents.a.adapter.admob.bidding.AdAdapterVideoAdmobBid;
import com.facebook.appevents.a.adapter.amazon.bidding.AdAdapterBannerAmazonBid;
import com.facebook.appevents.a.adapter.amazon.bidding.AdAdapterInterstitialAmazonBid;
import com.facebook.appevents.a.adapter.facebook.bidding.AdAdapterBannerFacebookBid;
import com.facebook.appevents.a.adapter.facebook.bidding.AdAdapterInterstitialFacebookBid;
import com.facebook.appevents.a.adapter.facebook.bidding.AdAdapterVideoFacebookBid;
import com.facebook.appevents.a.adapter.fyber.AdAdapterBannerFyber;
import com.facebook.appevents.a.adapter.fyber.AdAdapterInterstitialFyber;
import com.facebook.appevents.a.adapter.fyber.AdAdapterVideoFyber;
import com.facebook.appevents.a.adapter.iron_source.bidding.AdAdapterBannerIronSourceBid;
import com.facebook.appevents.a.adapter.iron_source.bidding.AdAdapterInterstitialIronSourceBid;
import com.facebook.appevents.a.adapter.iron_source.bidding.AdAdapterVideoIronSourceBid;
import com.facebook.appevents.a.adapter.mintegral.AdAdapterBannerMintegralBid;
import com.facebook.appevents.a.adapter.mintegral.AdAdapterInterstitialMintegralBid;
import com.facebook.appevents.a.adapter.mintegral.AdAdapterVideoMintegralBid;
import com.facebook.appevents.a.adapter.pangle.AdAdapterBannerPangle;
import com.facebook.appevents.a.adapter.pangle.AdAdapterInterstitialPangle;
import com.facebook.appevents.a.adapter.pangle.AdAdapterVideoPangle;
import com.facebook.appevents.a.adapter.pangle.bidding.AdAdapterBannerPangleBid;
import com.facebook.appevents.a.adapter.pangle.bidding.AdAdapterInterstitialPangleBid;
import com.facebook.appevents.a.adapter.pangle.bidding.AdAdapterVideoPangleBid;
import com.facebook.appevents.a.adapter.unity.AdAdapterInterstitialUnity;
import com.facebook.appevents.a.adapter.unity.AdAdapterVideoUnity;
import com.facebook.appevents.a.cfg.AdType;

import utils.AdLogger;

public class AdAdapter {

    /**
     * Resolves adType through AdType.getByInteger and returns a fresh adapter of the matching
     * class. Several types share one class: for example, Admob_Banner and
     * Admob_Banner_bidding_bind both yield AdAdapterBannerAdmob. A type not listed falls to
     * default and gets a plain AdAdapter, whose show, preload and hide do nothing.
     */
    static public AdAdapter create(int adType){
        AdLogger.log("adtype:"+adType);
        AdType adt = AdType.getByInteger(adType);
        switch( adt){
            case Admob_AppOpenAds:
                return new AdAdapterAppOpenAdmob();
            case Admob_Banner:
            // The bidding-bind variants reuse the plain Admob classes, not the classes from the
            // Admob bidding package.
            case Admob_Banner_bidding_bind:
                return new AdAdapterBannerAdmob();
            case Admob_Bid_Banner:
                return new AdAdapterBannerAdmobBid();
            case Admob_Bid_Interstitial:
                return new AdAdapterInterstitialAdmobBid();
            case Admob_Bid_Video:
                return new AdAdapterVideoAdmobBid();
            case Admob_Interstitial:
            case Admob_Interstitial_Bidding_bind:
                return new AdAdapterInterstitialAdmob();
            case Admob_Video:
            case Admob_Video_bidding_bind:
                return new AdAdapterVideoAdmob();
            case Amazon_Bid_Banner:
                return new AdAdapterBannerAmazonBid();
            case Amazon_Bid_Interstitial:
                return new AdAdapterInterstitialAmazonBid();
            case Applovin_MAX_Banner:
                return new AdAdapterBannerMax();
            case Applovin_MAX_Interstitial:
                return new AdAdapterInterstitialMax();
            case Facebook_Bid_Banner:
                return new AdAdapterBannerFacebookBid();
            case Facebook_Bid_Interstitial:
                return new AdAdapterInterstitialFacebookBid();
            case Facebook_Bid_Video:
                return new AdAdapterVideoFacebookBid();
            case Fyber_Banner:
                return new AdAdapterBannerFyber();
            case Fyber_Interstitial:
                return new AdAdapterInterstitialFyber();
            case Fyber_Video:
                return new AdAdapterVideoFyber();
            case IronSource_Bid_Banner:
                return new AdAdapterBannerIronSourceBid();
            case IronSource_Bid_Interstitial:
                return new AdAdapterInterstitialIronSourceBid();
            case IronSource_Bid_Video:
                return new AdAdapterVideoIronSourceBid();
            case Mintegral_Bid_Banner:
                return new AdAdapterBannerMintegralBid();
            case Mintegral_Bid_Interstitial:
                return new AdAdapterInterstitialMintegralBid();
            case Mintegral_Bid_Video:
                return new AdAdapterVideoMintegralBid();
            case Pangle_Bid_Banner:
                return new AdAdapterBannerPangleBid();
            case Pangle_Banner:
                return new AdAdapterBannerPangle();
            case Pangle_Bid_Interstitial:
                return new AdAdapterInterstitialPangleBid();
            case Pangle_Interstitial:
                return new AdAdapterInterstitialPangle();
            case Pangle_Bid_Video:
                return new AdAdapterVideoPangleBid();
            case Pangle_Video:
                return new AdAdapterVideoPangle();
            case Unity_Interstitial:
                return new AdAdapterInterstitialUnity();
            case Unity_Video:
                return new AdAdapterVideoUnity();
            // The MAX pool types map to classes in the pool package, which are separate from the
            // non-pool MAX adapters above.
            case Applovin_MAX_Pool_Interstitial:
                return new AdAdapterInterstitialMaxPool();
            case Applovin_MAX_Pool_Banner:
                return new AdAdapterBannerMaxPool();
            case Applovin_MAX_Video:
                return new AdAdapterVideoMax();
            case Applovin_MAX_Pool_Video:
                return new AdAdapterVideoMaxPool();
            default:
                break;
        }
        // Reached only through the default branch, since every listed case returns directly.
        return new AdAdapter();
    }
    private static void log(String method, String msg){
        AdLogger.log("AdAdapter "+method + " "+ msg);
    }
    /**
     * These fields are filled by init and hold null until then.
     */
    protected Activity activity;
    /**
     * Passed as the first argument of every native callback, so it is how the native side tells
     * adapters apart.
     */
    protected String adapterKey;
    protected String adId;
    protected int adType;
    /**
     * Forwards a realised eCPM value for this adapter to the native side.
     */
    public void OnGotRealEcpm(float realEcpm) {
        AdLogger.log("OnSdkPriceReady_adapterKey:"+adapterKey);
        AdJniHelper.nativeCallbackOnGotRealEcpm(adapterKey, realEcpm);
    }
    /**
     * Passes the network information JSON string to the native side together with adapterKey.
     */
    public void OnGotNetworkInfo(String jsonNetworkInfo) {
        AdLogger.log("OnSdkPriceReady_adapterKey:"+adapterKey);
        AdJniHelper.nativeCallbackOnNetworkInfo(adapterKey, jsonNetworkInfo);
    }
    /**
     * The encrypted CPM string is forwarded as received, without being read here.
     */
    public void OnSdkGotEncryptCPM(String encryptCpm) {
        AdLogger.log("OnSdkGotEncryptCPM_adapterKey:"+adapterKey);
        AdJniHelper.nativeCallbackOnGotEncryptCPM(adapterKey, encryptCpm);
    }
    /**
     * EmptyAdapter calls this from bidQueryPrice, so an unsupported adapter still answers a bid
     * query.
     */
    public void OnSdkPriceError(String errorinfo) {
        AdLogger.log("OnSdkPriceError_adapterKey:"+adapterKey);
        AdJniHelper.nativeCallbackOnPriceError(adapterKey, errorinfo);
    }
    public void OnSdkPriceReady(float price) {
        AdLogger.log("OnSdkPriceReady_adapterKey:"+adapterKey);
        AdJniHelper.nativeCallbackOnPriceReady(adapterKey, price);
    }
    public int getAdType() {
        return this.adType;
    }
    /**
     * Has no native content by default and returns an empty string.
     */
    public String getNativeAdContentJson(){
        return "";
    }
    public void hide() {
    }
    public void hideBanner() {

    }
    /**
     * Must run before any callback, because the callbacks read the adapterKey and adId set here.
     * After storing them, it registers this adapter via AdUtils.add.
     */
    public void init(Activity activity, String adapterKey, String adId, int type){
        this.activity = activity;
        this.adapterKey = adapterKey;
        this.adId = adId;
        this.adType = type;
        com.facebook.appevents.a.AdUtils.add(this);
    }
    public void nativeAdChoiceClicked(){

    }
    public void nativeAdClicked(){

    }
    public void nativeAdClosed(){

    }
    public void nativeAdShow(){

    }
    /**
     * By default the back press is not consumed, so it returns false.
     */
    public boolean onBackPressed() {
        return false;
    }
    public void onDestroy() {
    }
    public void onPause() {
    }
    /**
     * Asks the native side to pause the game for this ad, passing both the key and the id.
     */
    public void onPauseGameByAd() {
        AdLogger.log("onPauseGameByAd_adapterKey:"+adapterKey);
        AdJniHelper.nativeOnPauseGameByAd(adapterKey, adId);
    }
    public void onResume() {
    }
    public void onSdkAdClicked() {
        AdLogger.log("onSdkAdClicked_adapterKey:"+adapterKey);
        AdJniHelper.nativeOnAdClicked(adapterKey, adId);
    }

    public void onSdkAdClosed()
    {
        AdLogger.log("onSdkAdClosed_adapterKey:"+adapterKey+",adId:"+adId);
        AdJniHelper.nativeOnAdClosed(adapterKey, adId);
    }

    /**
     * Unlike the other callbacks, this one logs nothing and calls AdJniHelper.onSdkAdContinue
     * rather than a native* method.
     */
    public void onSdkAdContinue()
    {
        AdJniHelper.onSdkAdContinue(adapterKey);
    }

    /**
     * The isVideoFailed flag is passed through unchanged; EmptyAdapter passes false.
     */
    public void onSdkAdLoadError(boolean isVideoFailed, String msg )
    {
        AdLogger.log("onSdkAdLoadError_adapterKey:"+adapterKey + " " + msg);
        AdJniHelper.nativeOnAdLoadError(adapterKey, isVideoFailed, msg);
    }
    public void onSdkAdLoaded() {
        AdLogger.log("onSdkAdLoaded_adapterKey:"+adapterKey);
        AdJniHelper.nativeOnAdLoaded(adapterKey);
    }
    public void onSdkAdShowing() {
        AdLogger.log("onSdkAdShowing_adapterKey:"+adapterKey);
        AdJniHelper.nativeOnAdShow(adapterKey, adId);
    }
    public void onSdkAdStartLoading() {
        AdLogger.log("onSdkAdStartLoading_adapterKey:"+adapterKey);
        AdJniHelper.nativeOnAdStartLoading(adapterKey);
    }
    /**
     * Reports that an ad already reported as loaded has moved to failed, sending the key and id
     * without logging.
     */
    public void onSdkChangeLoadedState2Failed() {
        AdJniHelper.nativeOnChangeLoadedState2Failed(adapterKey, adId);
    }
    public void onSdkVideoAdRewardGot()
    {
        AdLogger.log("onSdkVideoAdRewardGot_adapterKey:"+adapterKey);
        AdJniHelper.nativeOnVideoAdRewardGot(adapterKey, adId);
    }
    public void onStop() {
    }
    public void preload() {
    }
    public void release() {
    }
    public void show() {
    }
    /**
     * Ignores alpha and simply calls show, so any transparency support has to come from a subclass
     * override.
     */
    public void showWithAlpha(float alpha){
        this.show();
    }

    public void showBanner() {

    }

    /**
     * Overload that takes an ad id and does nothing by default; it is separate from the
     * no-argument preload.
     */
    public void preload(String adId) {
    }

}
