/*
 * Adapts rewarded video ads from the Google Mobile Ads SDK to the AdAdapter callbacks, using a
 * RewardedAdPreloader that init starts for this ad unit and a single ad that preload(String) loads
 * from a token. preload() with no arguments reports loaded at once when the preloader holds an ad;
 * otherwise it waits on the main thread until onAdPreloaded or a 10 second timeout, and
 * _waitingForPreload lets only the first of those report. show() presents a polled preloader ad if
 * one exists, else the token-loaded ad. isAdRewardGot, reset on each show and set by the
 * earned-reward listener, decides at dismissal between the reward callback and the plain closed
 * callback.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAdPreloader;

import utils.AdLogger;

/**
 * AdMob激励视频广告适配器
 * 使用AdMob Preloader预缓存激励视频广告
 * 请务必调用release方法释放无用实例
 */
public class AdAdapterVideoAdmob extends AdAdapter implements OnPaidEventListener {

    //admob广告位实例 (通过token加载，用于兜底)
    private RewardedAd rewardedVideoAd = null;
    //当前正在展示的广告實例
    private RewardedAd _currentAd = null;
    //是否正在等待预加载完成
    private boolean _waitingForPreload = false;
    //广告是否获得奖励
    private boolean isAdRewardGot = false;
    //主线程Handler
    private final Handler _mainHandler = new Handler(Looper.getMainLooper());
    //预加载等待超时时间(毫秒)
    private static final long PRELOAD_WAIT_TIMEOUT_MS = 10000;
    //预加载等待超时回调
    private final Runnable _preloadTimeoutRunnable = new Runnable() {
        // Fires on the main looper 10000 ms after preload() began waiting; it acts only while
        // _waitingForPreload is still set, so a wait already ended by onAdPreloaded or release
        // produces no second report.
        @Override
        public void run() {
            if (_waitingForPreload) {
                _waitingForPreload = false;
                // The preloader is asked again only to pick the error flag and to log the result.
                boolean isAdLoaded = RewardedAdPreloader.isAdAvailable(adId);
                AdLogger.log("AdMob Video Preloader : " + adId + " : preload wait timeout, isAdAvailable="+isAdLoaded);
                // The first argument is true only when no ad is available, the same sense as the
                // no-fill test in preload(String); the timeout always reports a load error, even
                // if an ad is available by then.
                onSdkAdLoadError(!isAdLoaded, "Preloader wait timeout");
            }
        }
    };
    //Preloader状态回调
    private final PreloadCallbackV2 _preloadCallback = new PreloadCallbackV2() {
        // A failed preload is only logged; a pending wait is still resolved by a later
        // onAdPreloaded or by the timeout.
        @Override
        public void onAdFailedToPreload(@NonNull String adUnitId, @NonNull AdError error) {
            AdLogger.log("AdMob Video Preloader : " + adId + " : Failed to preload. errorMsg : " + error.getMessage());
        }

        @Override
        public void onAdPreloaded(@NonNull String adUnitId, @NonNull ResponseInfo responseInfo) {
            AdLogger.log("AdMob Video Preloader : " + adId + " : Ad preloaded.");
            // Preloader缓存了新广告，如果正在等待则触发加载成功回调
            if (_waitingForPreload) {
                _waitingForPreload = false;
                _mainHandler.removeCallbacks(_preloadTimeoutRunnable);
                onSdkAdLoaded();
            }
        }

        // Only logged; when the preloader is empty, show() falls back to the token-loaded ad.
        @Override
        public void onAdsExhausted(@NonNull String adUnitId) {
            AdLogger.log("AdMob Video Preloader : " + adId + " : Ads exhausted.");
        }
    };


    /**
     * Installs the full-screen callback on one ad and captures it, so the dismissal and failure
     * handlers clear rewardedVideoAd only when it is the ad that was shown.
     */
    private void setRewardAdListener(RewardedAd ad) {
        // Init AdShow Full Screen Content Callback
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {

            // Called when fullscreen content is shown.
            @Override
            public void onAdShowedFullScreenContent() {
                AdLogger.log("AdMob Video : " + AdAdapterVideoAdmob.this.adId + " : Show.");
                onPauseGameByAd();
            }

            // Called when an impression is recorded for an ad.
            @Override
            public void onAdImpression() {
                AdLogger.log("AdMob Video : " + AdAdapterVideoAdmob.this.adId + " : Ad recorded an impression.");
            }

            // Called when ad is clicked.
            @Override
            public void onAdClicked() {
                // A click is reported and also pauses the game, like the show callback above.
                onSdkAdClicked();
                onPauseGameByAd();
                AdLogger.log("AdMob Video : " + AdAdapterVideoAdmob.this.adId + " : Clicked.");
            }

            // Called when ad dismissed fullscreen content.
            @Override
            public void onAdDismissedFullScreenContent() {
                AdLogger.log("AdMob Video : " + AdAdapterVideoAdmob.this.adId + " : Dismissed.");
                // Clearing the shown ad's references keeps it from being shown again; an unshown
                // token-loaded ad stays. The next show() polls the preloader first.
                _currentAd = null;
                // Reference comparison: a polled ad never equals rewardedVideoAd, so an unshown
                // token-loaded ad survives a preloader show.
                if (rewardedVideoAd == ad) rewardedVideoAd = null;
                // The reward decision waits for dismissal: a reward earned during playback
                // produces the reward callback in place of onSdkAdClosed, so exactly one of the
                // two fires per dismissal.
                if (isAdRewardGot) {
                    onSdkVideoAdRewardGot();
                } else {
                    onSdkAdClosed();
                }
            }

            // Called when ad fails to show.
            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                _currentAd = null;
                if (rewardedVideoAd == ad) rewardedVideoAd = null;
                AdLogger.log("AdMob Video : " + AdAdapterVideoAdmob.this.adId + " : Failed To Show, Close Ad.");
                // A show failure always ends as a close, even if isAdRewardGot was set, so no
                // reward is reported for it.
                onSdkAdClosed();
            }
        });
    }

    //为兜底广告设置展示回调
    private void setVideoAdListener() {
        if(null != rewardedVideoAd)
            setRewardAdListener(rewardedVideoAd);
    }

    //启动AdMob Preloader
    private void startPreloader() {
        // A buffer size of 2 asks the preloader to keep up to two rewarded ads ready for this ad
        // unit.
        PreloadConfiguration preloadConfiguration = new PreloadConfiguration.Builder(adId)
                .setBufferSize(2)
                .build();
        // The start result is only logged and nothing here branches on it.
        boolean startResult = RewardedAdPreloader.start(adId, preloadConfiguration, _preloadCallback);
        AdLogger.log("AdMob Video Preloader : " + adId + " : start = " + startResult);
    }

    @Override
    public void init(Activity activity, String key, String adId, int adType) {
        super.init(activity, key, adId, adType);
        // The preloader starts only for the Admob_Video type; release() uses the same test before
        // destroying it.
        if (adType == AdType.Admob_Video.getType()) {
            startPreloader();
        }
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        // Paid events go to the ad on screen, or else to the token-loaded ad; with neither present
        // the event is ignored.
        RewardedAd ad = (null != _currentAd) ? _currentAd : rewardedVideoAd;
        if(null != ad)
            AdAdapterAdmob.onPaidEvent(adValue, ad.getAdUnitId(), adapterKey, ad.getResponseInfo());
    }

    @Override
    public void preload(String adm) {
        AdLogger.log("AdMob Video : " + adId + " : start preload with token");
        // The token in adm and the hybrid flag are sent to the SDK as network extras with the
        // request agent string; this path bypasses the preloader entirely.
        Bundle extras = new Bundle();
        extras.putString("placement_req_id", adm);
        extras.putBoolean("is_hybrid_setup", true);

        AdRequest request = new AdRequest.Builder()
                .setRequestAgent("gbid_for_inhouse")
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        RewardedAd.load(this.activity, adId, request, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                AdLogger.log("AdMob Video : " + AdAdapterVideoAdmob.this.adId + " : Failed to load. errorMsg : " + loadAdError.getMessage());
                // A failed load also discards any earlier token-loaded ad, leaving only the
                // preloader for show().
                AdAdapterVideoAdmob.this.rewardedVideoAd = null;
                // The first argument is true only for the SDK's no-fill code; the message puts the
                // error code before the SDK message.
                onSdkAdLoadError(loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL, "\u3010" + loadAdError.getCode() + "\u3011" + loadAdError.getMessage());
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                AdLogger.log("AdMob Video : " + AdAdapterVideoAdmob.this.adId + " : Loaded.");
                // A successful load replaces whatever token-loaded ad was held before.
                AdAdapterVideoAdmob.this.rewardedVideoAd = ad;
                // Listeners are attached when the ad loads, which is why the fallback branch of
                // show() does not attach them again.
                AdAdapterVideoAdmob.this.setRewardAdListener(rewardedVideoAd);
                AdAdapterVideoAdmob.this.rewardedVideoAd.setOnPaidEventListener(AdAdapterVideoAdmob.this);
                onSdkAdLoaded();
            }
        });
        // Loading is reported as started as soon as the asynchronous request is issued; success or
        // failure is reported later by the callback.
        onSdkAdStartLoading();
    }

    @Override
    public void release() {
        // Ending the wait and cancelling the timeout keeps a late preload or timeout from
        // reporting after release; the preloader that init started is stopped.
        rewardedVideoAd = null;
        _waitingForPreload = false;
        _mainHandler.removeCallbacks(_preloadTimeoutRunnable);
        // The destroy call is guarded by the same type test that init used to start the preloader.
        if (adType == AdType.Admob_Video.getType()) {
            RewardedAdPreloader.destroy(adId);
        }
        AppendLog.logAppended(new StringBuilder("AdMob Video : "), adId, " : Release admob video resource.");
    }

    @Override
    public void show() {
        super.show();
        // Reset before either ad is shown, so a reward from an earlier show cannot turn this
        // dismissal into a reward callback.
        isAdRewardGot = false;
        AppendLog.logAppended(new StringBuilder("AdMob Video : "), adId, " : show() called.");

        // Polling takes an ad from the preloader; because nothing set its listeners earlier, the
        // paid listener and full-screen callback are attached here, and _currentAd is set before
        // show for revenue attribution.
        RewardedAd polledAd = RewardedAdPreloader.pollAd(adId);
        if (null != polledAd) {
            this._currentAd = polledAd;
            polledAd.setOnPaidEventListener(this);
            setRewardAdListener(this._currentAd);
            onSdkAdShowing();
            this._currentAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Only records the reward; the reward callback itself is sent from
                    // onAdDismissedFullScreenContent once the ad closes.
                    isAdRewardGot = true;
                    AdLogger.log("AdMob Video : " + AdAdapterVideoAdmob.this.adId + " : User earned reward.");
                }
            });
            return;
        }

        // Fallback to the token-loaded ad, whose full-screen and paid listeners were set in
        // onAdLoaded; it gets its own earned-reward listener here.
        if(null != rewardedVideoAd) {
            this._currentAd = rewardedVideoAd;
            onSdkAdShowing();
            rewardedVideoAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    isAdRewardGot = true;
                    AdLogger.log("AdMob Video : " + AdAdapterVideoAdmob.this.adId + " : User earned reward.");
                }
            });
            return;
        }

        // With nothing to show from either source, the caller immediately gets a closed callback
        // and no reward.
        AdLogger.log("AdMob Video : " + adId + " : No ad available, close.");
        onSdkAdClosed();
    }

    @Override
    public void preload() {
        AdLogger.log("AdMob Video Preloader : " + adId + " : preload requested");
        // Start of loading is reported on every call, before the cache check.
        onSdkAdStartLoading();

        // A cached ad reports loaded immediately; clearing the flag and the timer cancels any wait
        // still pending from an earlier call.
        if (RewardedAdPreloader.isAdAvailable(adId)) {
            _waitingForPreload = false;
            _mainHandler.removeCallbacks(_preloadTimeoutRunnable);
            AdLogger.log("AdMob Video Preloader : " + adId + " : Ad already available.");
            onSdkAdLoaded();
            return;
        }

        // Otherwise a wait begins. Removing the timer before posting restarts the 10000 ms window,
        // so a second call 3000 ms after the first moves the only timeout from 10000 ms to 13000
        // ms.
        _waitingForPreload = true;
        _mainHandler.removeCallbacks(_preloadTimeoutRunnable);
        _mainHandler.postDelayed(_preloadTimeoutRunnable, PRELOAD_WAIT_TIMEOUT_MS);
    }
}
