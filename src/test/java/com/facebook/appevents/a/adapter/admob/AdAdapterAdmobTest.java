/*
 * Tests the Admob interstitial and rewarded adapters against AdServer, whose static fields choose
 * a load failure, whether the user watches to the end and the paid value in micros. Load results
 * and ad callbacks arrive through the main looper, so the tests idle it before checking reports.
 * takeCalls drains the native-call log, so each assertion sees only the calls made since the
 * previous drain.
 */
package com.facebook.appevents.a.adapter.admob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.cfg.AdType;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdServer;
import com.google.android.gms.ads.LoadAdError;

import common.CallNative;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdAdapterAdmobTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        CallNative.calls.clear();
    }

    /**
     * AdServer's settings are static and would leak into later tests, so they return to success,
     * watched to the end and zero pay.
     */
    @After
    public void resetServer() {
        AdServer.failWith = null;
        AdServer.watchToEnd = true;
        AdServer.paidMicros = 0;
    }

    /**
     * The unit id is "unit-" plus the key, so reports show which slot sent them.
     */
    private AdAdapter slot(AdType type, String key) {
        AdAdapter adapter = AdAdapter.create(type.getType());
        adapter.init(activity, key, "unit-" + key, type.getType());
        return adapter;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> takeCalls() {
        List<String> list = new ArrayList<>();
        for (Object[] call : CallNative.calls) list.add(Arrays.toString(call));
        CallNative.calls.clear();
        return list;
    }

    @Test
    public void interstitialWaitsForThePreloaderThenShowsAndReportsPaidAndClose() {
        // 2500 paid micros are reported as an eCPM of 2.5, the micros divided by 1000.
        AdServer.paidMicros = 2500;
        AdAdapter ad = slot(AdType.Admob_Interstitial, "i1");
        // Preload reports the start at once; the load finishes only when the looper is idled.
        ad.preload();
        assertEquals(Arrays.asList("[nativeOnAdStartLoading, i1]"), takeCalls());
        idle();
        assertEquals(Arrays.asList("[nativeOnAdLoaded, i1]"), takeCalls());
        // Preloading again while an ad is loaded still reports start and loaded. The show then
        // reports show, game pause, eCPM and close in that order.
        ad.preload();
        ad.show();
        idle();
        assertEquals(Arrays.asList("[nativeOnAdStartLoading, i1]", "[nativeOnAdLoaded, i1]", "[nativeOnAdShow, i1, unit-i1]",
                "[nativeOnPauseGameByAd, i1, unit-i1]", "[nativeCallbackOnGotRealEcpm, i1, 2.5]",
                "[nativeOnAdClosed, i1, unit-i1]"), takeCalls());
    }

    @Test
    public void interstitialPreloadGivesUpAfterTenSecondsAndShowWithoutAdCloses() {
        AdServer.failWith = new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "no fill");
        AdAdapter ad = slot(AdType.Admob_Interstitial, "i2");
        ad.preload();
        // After 9999 ms of no fill only the start is reported. One more millisecond reaches the
        // 10-second wait, and by the time of show the timeout error and a close are reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
        assertEquals(Arrays.asList("[nativeOnAdStartLoading, i2]"), takeCalls());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        ad.show();
        assertEquals(Arrays.asList("[nativeOnAdLoadError, i2, true, Preloader wait timeout]",
                "[nativeOnAdClosed, i2, unit-i2]"), takeCalls());
    }

    @Test
    public void interstitialLoadsByTokenReleaseDropsTheAdAndNoFillIsReported() {
        // The bidding type loads with a token. After release, show only reports a close. A no-fill
        // error message carries the error code in corner brackets before its text.
        AdAdapter ad = slot(AdType.Admob_Interstitial_Bidding_bind, "i3");
        ad.preload("bid-token");
        idle();
        ad.release();
        ad.show();
        AdServer.failWith = new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "no fill");
        ad.preload("bid-token");
        idle();
        assertEquals(Arrays.asList("[nativeOnAdStartLoading, i3]", "[nativeOnAdLoaded, i3]",
                "[nativeOnAdClosed, i3, unit-i3]", "[nativeOnAdStartLoading, i3]",
                "[nativeOnAdLoadError, i3, true, \u30103\u3011no fill]"), takeCalls());
    }

    @Test
    public void interstitialKeepsTheTokenLoadedAdWhilePreloadedAdsAreShown() {
        AdAdapter ad = slot(AdType.Admob_Interstitial, "i4");
        idle();
        ad.preload("bid-token");
        idle();
        AdServer.failWith = new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "no fill");
        // Every load from here on fails, yet the third show still displays an ad, so the
        // token-loaded ad outlives the earlier shows.
        ad.show();
        idle();
        ad.show();
        idle();
        takeCalls();
        ad.show();
        idle();
        assertEquals(Arrays.asList("[nativeOnAdShow, i4, unit-i4]", "[nativeOnPauseGameByAd, i4, unit-i4]",
                "[nativeCallbackOnGotRealEcpm, i4, 0.0]", "[nativeOnAdClosed, i4, unit-i4]"), takeCalls());
    }

    @Test
    public void rewardedShowsThePreloadedAdAndReportsTheReward() {
        AdAdapter ad = slot(AdType.Admob_Video, "v1");
        idle();
        ad.preload();
        ad.show();
        idle();
        // A rewarded ad watched to the end reports the reward instead of a close, and the eCPM is
        // 0.0 because no micros are paid.
        assertEquals(Arrays.asList("[nativeOnAdStartLoading, v1]", "[nativeOnAdLoaded, v1]", "[nativeOnAdShow, v1, unit-v1]",
                "[nativeOnPauseGameByAd, v1, unit-v1]", "[nativeCallbackOnGotRealEcpm, v1, 0.0]",
                "[nativeOnVideoAdRewardGot, v1, unit-v1]"), takeCalls());
    }

    @Test
    public void rewardedLoadedByTokenClosesWithoutRewardWhenLeftEarlyOrWithoutAd() {
        AdAdapter ad = slot(AdType.Admob_Video_bidding_bind, "v2");
        ad.preload("bid-token");
        idle();
        // Leaving early gives a close without reward. The second show has no ad left, so it closes
        // at once.
        AdServer.watchToEnd = false;
        ad.show();
        idle();
        ad.show();
        assertEquals(Arrays.asList("[nativeOnAdStartLoading, v2]", "[nativeOnAdLoaded, v2]", "[nativeOnAdShow, v2, unit-v2]",
                "[nativeOnPauseGameByAd, v2, unit-v2]", "[nativeCallbackOnGotRealEcpm, v2, 0.0]",
                "[nativeOnAdClosed, v2, unit-v2]", "[nativeOnAdClosed, v2, unit-v2]"), takeCalls());
    }
}
