/*
 * Adapts interstitial ads from the Google Mobile Ads SDK to the AdAdapter callbacks, using two
 * sources: an InterstitialAdPreloader that init starts for this ad unit, and a single ad that
 * preload(String) loads from a token. preload() with no arguments only reports readiness. It
 * reports at once when the preloader already holds an ad, otherwise after a main-thread wait that
 * ends on the first preloaded ad or a 10 second timeout; _waitingForPreload makes sure only one of
 * the two reports. show() prefers a polled preloader ad over the token-loaded one, and release()
 * ends any wait and stops the preloader.
 */
package com.facebook.appevents.a.adapter.admob;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.init.AppendLog;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.cfg.AdType;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAdPreloader;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;

import utils.AdLogger;

/**
 * AdMob插屏广告适配器
 * 使用AdMob Preloader预缓存插屏广告
 * 请务必调用release方法释放无用实例
 */
public class AdAdapterInterstitialAdmob extends AdAdapter implements OnPaidEventListener {

    //admob广告位实例 (通过token加载，用于兜底)
    private InterstitialAd interstitialAd = null;
    //当前正在展示的广告實例
    private InterstitialAd _currentAd = null;
    //是否正在等待预加载完成
    private boolean _waitingForPreload = false;
    //主线程Handler
    private final Handler _mainHandler = new Handler(Looper.getMainLooper());
    //预加载等待超时时间(毫秒)
    private static final long PRELOAD_WAIT_TIMEOUT_MS = 10000;
    //预加载等待超时回调
    private final Runnable _preloadTimeoutRunnable = new Runnable() {
        // Runs on the main looper 10000 ms after preload() began waiting; checking and clearing
        // _waitingForPreload first makes it do nothing if onAdPreloaded or release already ended
        // the wait.
        @Override
        public void run() {
            if (_waitingForPreload) {
                _waitingForPreload = false;
                // Availability is read again here only to choose the error flag and to log it.
                boolean isAdLoaded = InterstitialAdPreloader.isAdAvailable(AdAdapterInterstitialAdmob.this.adId);
                AdLogger.log("AdMob Interstitial Preloader : " +AdAdapterInterstitialAdmob.this.adId + " : preload wait timeout, isAdAvailable="+isAdLoaded);
                // The first argument is true only when the preloader still holds no ad, like the
                // no-fill test in preload(String); in both cases the wait ends as a load error,
                // never as a load.
                onSdkAdLoadError(!isAdLoaded, "Preloader wait timeout");
            }
        }
    };
    //Preloader状态回调
    private final PreloadCallbackV2 _preloadCallback = new PreloadCallbackV2() {
        // A failed preload is only logged; a pending wait still ends through a later onAdPreloaded
        // or the timeout.
        @Override
        public void onAdFailedToPreload(@NonNull String adUnitId, @NonNull AdError error) {
            AdLogger.log("AdMob Interstitial Preloader : " +AdAdapterInterstitialAdmob.this.adId + " : Failed to preload. errorMsg : " + error.getMessage());
        }

        @Override
        public void onAdPreloaded(@NonNull String adUnitId, @NonNull ResponseInfo responseInfo) {
            AdLogger.log("AdMob Interstitial Preloader : " +AdAdapterInterstitialAdmob.this.adId + " : Ad preloaded.");
            // Preloader缓存了新广告，如果正在等待则触发加载成功回调
            if (_waitingForPreload) {
                _waitingForPreload = false;
                _mainHandler.removeCallbacks(_preloadTimeoutRunnable);
                onSdkAdLoaded();
            }
        }

        // Exhaustion is only logged; show() then has nothing to poll and falls back to the
        // token-loaded ad, if there is one.
        @Override
        public void onAdsExhausted(@NonNull String adUnitId) {
            AdLogger.log("AdMob Interstitial Preloader : " +AdAdapterInterstitialAdmob.this.adId + " : Ads exhausted.");
        }
    };


    /**
     * Installs the full-screen callback on one ad; the callback captures that ad, so the dismissal
     * and failure handlers can tell whether the shown ad was the token-loaded one.
     */
    private void setAdListener(InterstitialAd ad) {
        // Init AdShow Full Screen Content Callback
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {

            // Called when fullscreen content is shown.
            @Override
            public void onAdShowedFullScreenContent() {
                AdLogger.log("AdMob Interstitial : " + AdAdapterInterstitialAdmob.this.adId + " : Show.");
                onPauseGameByAd();
            }

            // Called when an impression is recorded for an ad.
            @Override
            public void onAdImpression() {
                AdLogger.log("AdMob Interstitial : " + AdAdapterInterstitialAdmob.this.adId + " : Ad recorded an impression.");
            }

            // Called when ad is clicked.
            @Override
            public void onAdClicked() {
                // A click reports the click and also pauses the game, as showing does.
                onSdkAdClicked();
                onPauseGameByAd();
                AdLogger.log("AdMob Interstitial : " + AdAdapterInterstitialAdmob.this.adId + " : Clicked.");
            }

            // Called when ad dismissed fullscreen content.
            @Override
            public void onAdDismissedFullScreenContent() {
                AdLogger.log("AdMob Interstitial : " + AdAdapterInterstitialAdmob.this.adId + " : Dismissed.");
                // Clearing the shown ad's references keeps it from being shown again; an unshown
                // token-loaded ad stays. The next show() polls the preloader first.
                _currentAd = null;
                // Reference comparison: when the shown ad came from the preloader, interstitialAd
                // is a different object and is kept for a later show.
                if (interstitialAd == ad) interstitialAd = null;
                onSdkAdClosed();
            }

            // Called when ad fails to show.
            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                _currentAd = null;
                if (interstitialAd == ad) interstitialAd = null;
                super.onAdFailedToShowFullScreenContent(adError);
                AdLogger.log("AdMob Interstitial : " + AdAdapterInterstitialAdmob.this.adId + " : Failed To Show, Close Ad.");
                // Failure ends with onSdkAdClosed just as a dismissal does, so the caller always
                // receives a close for this show.
                onSdkAdClosed();
            }
        });
    }

    //为兜底广告设置展示回调
    private void setInterstitialAdListener() {
        if(null != interstitialAd)
            setAdListener(interstitialAd);
    }

    //启动AdMob Preloader
    private void startPreloader() {
        // A buffer size of 2 asks the preloader to keep up to two ads ready for this ad unit.
        PreloadConfiguration preloadConfiguration = new PreloadConfiguration.Builder(adId)
                .setBufferSize(2)
                .build();
        // The start result is only logged; nothing else in this class depends on it.
        boolean startResult = InterstitialAdPreloader.start(adId, preloadConfiguration, _preloadCallback);
        AdLogger.log("AdMob Interstitial Preloader : " +adId + " : start = " + startResult);
    }

    @Override
    public void init(Activity activity, String key, String adId, int adType) {
        super.init(activity, key, adId, adType);
        // The preloader is started only for the Admob_Interstitial type, and release() destroys it
        // under the same test, so start and destroy stay paired.
        if (adType == AdType.Admob_Interstitial.getType()) {
            startPreloader();
        }
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        // Revenue is attributed to the ad being shown, or else to the token-loaded ad; when
        // neither is set the event is dropped.
        InterstitialAd ad = (null != _currentAd) ? _currentAd : interstitialAd;
        if(null != ad)
            AdAdapterAdmob.onPaidEvent(adValue, ad.getAdUnitId(), adapterKey, ad.getResponseInfo());
    }

    @Override
    public void preload(String adm) {
        AdLogger.log("AdMob Interstitial : " + adId + " : start preload with token");
        // The token in adm and the hybrid flag go to the SDK as network extras along with the
        // request agent string; this request does not use the preloader.
        Bundle extras = new Bundle();
        extras.putString("placement_req_id", adm);
        extras.putBoolean("is_hybrid_setup", true);

        AdRequest request = new AdRequest.Builder()
                .setRequestAgent("gbid_for_inhouse")
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        InterstitialAd.load(activity, adId, request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        AdLogger.log("AdMob Interstitial : " + AdAdapterInterstitialAdmob.this.adId + " : Failed to load. errorMsg : " + loadAdError.getMessage());
                        // Clearing the field on failure also drops any earlier token-loaded ad, so
                        // afterwards show() can only use the preloader.
                        AdAdapterInterstitialAdmob.this.interstitialAd = null;
                        // The first argument is true only for the SDK's no-fill code; the message
                        // is the error code followed by the SDK message.
                        onSdkAdLoadError(loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL,"\u3010" + loadAdError.getCode()+"\u3011" + loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // A new load replaces any earlier token-loaded ad still held.
                        interstitialAd = ad;
                        AdLogger.log("AdMob Interstitial : " + AdAdapterInterstitialAdmob.this.adId + " : Loaded.");
                        // Callbacks are attached at load time, so show() can present this ad
                        // without attaching them again.
                        setInterstitialAdListener();
                        interstitialAd.setOnPaidEventListener(AdAdapterInterstitialAdmob.this);
                        onSdkAdLoaded();
                    }
                });
        // Start of loading is reported right after the asynchronous load is issued; its result
        // arrives later in the callback above.
        onSdkAdStartLoading();
    }

    @Override
    public void release() {
        // Ending the wait and cancelling the timeout keeps a late preload or timeout from
        // reporting after release; the preloader that init started is stopped.
        interstitialAd = null;
        _waitingForPreload = false;
        _mainHandler.removeCallbacks(_preloadTimeoutRunnable);
        if (adType == AdType.Admob_Interstitial.getType()) {
            InterstitialAdPreloader.destroy(adId);
        }
        AppendLog.logAppended(new StringBuilder("AdMob Interstitial : "), adId, " : Release admob interstitial resource.");
    }

    @Override
    public void show() {
        super.show();
        AppendLog.logAppended(new StringBuilder("AdMob Interstitial : "), adId, " : show() called.");

        // Polling takes an ad from the preloader; its paid and full-screen callbacks are attached
        // here because nothing set them earlier, and _currentAd is set before show so revenue is
        // attributed to this ad.
        InterstitialAd polledAd = InterstitialAdPreloader.pollAd(adId);
        if (null != polledAd) {
            this._currentAd = polledAd;
            polledAd.setOnPaidEventListener(this);
            setAdListener(this._currentAd);
            onSdkAdShowing();
            this._currentAd.show(activity);
            return;
        }

        // Falls back to the token-loaded ad, whose callbacks were set in onAdLoaded; it stays in
        // interstitialAd until its dismissal or show failure clears it.
        if(null != interstitialAd) {
            this._currentAd = interstitialAd;
            onSdkAdShowing();
            interstitialAd.show(activity);
            return;
        }

        // With no ad from either source, the show ends at once with a closed callback.
        AdLogger.log("AdMob Interstitial : " + adId + " : No ad available, close.");
        onSdkAdClosed();
    }

    @Override
    public void preload() {
        AdLogger.log("AdMob Interstitial Preloader : " + adId + " : preload requested");
        // Start of loading is reported first, followed either by a load right away or by the
        // outcome of the wait.
        onSdkAdStartLoading();

        // An ad that is already cached reports loaded at once; clearing the flag and the timer
        // also cancels any wait left by an earlier call.
        if (InterstitialAdPreloader.isAdAvailable(adId)) {
            _waitingForPreload = false;
            _mainHandler.removeCallbacks(_preloadTimeoutRunnable);
            AdLogger.log("AdMob Interstitial Preloader : " +adId + " : Ad already available.");
            onSdkAdLoaded();
            return;
        }

        // Otherwise wait. Removing before posting restarts the 10000 ms window on a repeated call
        // instead of stacking timers: calls at 0 and 4000 ms leave one timeout at 14000 ms, unless
        // onAdPreloaded ends the wait first.
        _waitingForPreload = true;
        _mainHandler.removeCallbacks(_preloadTimeoutRunnable);
        _mainHandler.postDelayed(_preloadTimeoutRunnable, PRELOAD_WAIT_TIMEOUT_MS);
    }
}
