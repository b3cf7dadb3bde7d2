/*
 * Stand-in for the native game's ad entry points (libcocos2dcpp): each call the ad layer makes into
 * the game is recorded, name and arguments, in common.CallNative.calls.
 */
package com.facebook.appevents.a;

import common.CallNative;

/**
 * Each method records under its own name, onSdkAdContinue included, with its arguments in
 * parameter order, and float and boolean arguments go in boxed.
 */
public class AdJniHelper {
    public static void nativeCallbackOnGotRealEcpm(String adapterKey, float realEcpm) {
        CallNative.record("nativeCallbackOnGotRealEcpm", adapterKey, realEcpm);
    }

    public static void nativeCallbackOnNetworkInfo(String adapterKey, String jsonNetworkInfo) {
        CallNative.record("nativeCallbackOnNetworkInfo", adapterKey, jsonNetworkInfo);
    }

    public static void nativeCallbackOnGotEncryptCPM(String adapterKey, String encryptCpm) {
        CallNative.record("nativeCallbackOnGotEncryptCPM", adapterKey, encryptCpm);
    }

    public static void nativeCallbackOnPriceError(String adapterKey, String errorInfo) {
        CallNative.record("nativeCallbackOnPriceError", adapterKey, errorInfo);
    }

    public static void nativeCallbackOnPriceReady(String adapterKey, float price) {
        CallNative.record("nativeCallbackOnPriceReady", adapterKey, price);
    }

    public static void nativeOnPauseGameByAd(String adapterKey, String adId) {
        CallNative.record("nativeOnPauseGameByAd", adapterKey, adId);
    }

    public static void nativeOnAdClicked(String adapterKey, String adId) {
        CallNative.record("nativeOnAdClicked", adapterKey, adId);
    }

    public static void nativeOnAdClosed(String adapterKey, String adId) {
        CallNative.record("nativeOnAdClosed", adapterKey, adId);
    }

    public static void onSdkAdContinue(String adapterKey) {
        CallNative.record("onSdkAdContinue", adapterKey);
    }

    public static void nativeOnAdLoadError(String adapterKey, boolean isVideoFailed, String msg) {
        CallNative.record("nativeOnAdLoadError", adapterKey, isVideoFailed, msg);
    }

    public static void nativeOnAdLoaded(String adapterKey) {
        CallNative.record("nativeOnAdLoaded", adapterKey);
    }

    public static void nativeOnAdShow(String adapterKey, String adId) {
        CallNative.record("nativeOnAdShow", adapterKey, adId);
    }

    public static void nativeOnAdStartLoading(String adapterKey) {
        CallNative.record("nativeOnAdStartLoading", adapterKey);
    }

    public static void nativeOnChangeLoadedState2Failed(String adapterKey, String adId) {
        CallNative.record("nativeOnChangeLoadedState2Failed", adapterKey, adId);
    }

    public static void nativeOnVideoAdRewardGot(String adapterKey, String adId) {
        CallNative.record("nativeOnVideoAdRewardGot", adapterKey, adId);
    }

    public static void nativeOnGotQueryInfo(String requestKey, String tokenInfo) {
        CallNative.record("nativeOnGotQueryInfo", requestKey, tokenInfo);
    }

    public static void nativeOnGotQueryInfoFailed(String requestKey) {
        CallNative.record("nativeOnGotQueryInfoFailed", requestKey);
    }
}
