/*
 * Tests the factories that map AdType and AdPlatform ids to adapter classes, and the adapter
 * callbacks that report to the native game. Each report lands in the static CallNative.calls log.
 * calls() renders each entry as array text with the native method name first, so whole sequences
 * are compared as strings.
 */
package com.facebook.appevents.a.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import com.facebook.appevents.a.adapter.admob.AdAdapterAdmob;
import com.facebook.appevents.a.adapter.admob.AdAdapterInterstitialAdmob;
import com.facebook.appevents.a.adapter.admob.AdAdapterVideoAdmob;
import com.facebook.appevents.a.cfg.AdPlatform;
import com.facebook.appevents.a.cfg.AdType;

import common.CallNative;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdAdapterTest {

    @Before
    public void clearCalls() {
        // CallNative.calls is static and shared by every test, so it is emptied first.
        CallNative.calls.clear();
    }

    static List<String> calls() {
        List<String> list = new ArrayList<>();
        for (Object[] call : CallNative.calls) list.add(Arrays.toString(call));
        return list;
    }

    @Test
    public void createGivesTheAdapterOfTheTypeAndTheTypesPlatformAgrees() {
        assertEquals(AdAdapterInterstitialAdmob.class, AdAdapter.create(AdType.Admob_Interstitial.getType()).getClass());
        assertEquals(AdAdapterInterstitialAdmob.class,
                AdAdapter.create(AdType.Admob_Interstitial_Bidding_bind.getType()).getClass());
        assertEquals(AdAdapterVideoAdmob.class, AdAdapter.create(AdType.Admob_Video.getType()).getClass());
        // An unknown type id falls back to the base AdAdapter class.
        assertEquals(AdAdapter.class, AdAdapter.create(12345).getClass());
        // Every type except None has a dedicated adapter class and round-trips through
        // getByInteger. Its platform is the type id divided by 100 with integer division, so an id
        // of 1203 would give 12.
        for (AdType type : AdType.values()) {
            if (type == AdType.None) continue;
            assertSame(type, AdType.getByInteger(type.getType()));
            assertNotEquals(type.name(), AdAdapter.class, AdAdapter.create(type.getType()).getClass());
            assertEquals(type.name(), type.getType() / 100, AdPlatformAdapter.getAdPlatformForAdType(type.getType()));
        }
        // An unknown type id gives platform 999 instead of 12345 / 100 = 123.
        assertEquals(999, AdPlatformAdapter.getAdPlatformForAdType(12345));
    }

    @Test
    public void everyCallbackReachesTheGameWithTheSlotsKey() {
        AdAdapter adapter = AdAdapter.create(AdType.Admob_Banner.getType());
        // The activity is null here; the callbacks still report, using key "k" and, for some of
        // them, unit id "id".
        adapter.init(null, "k", "id", AdType.Admob_Banner.getType());
        adapter.OnGotRealEcpm(1.5f);
        adapter.OnGotNetworkInfo("{}");
        adapter.OnSdkGotEncryptCPM("e");
        adapter.OnSdkPriceError("err");
        adapter.OnSdkPriceReady(2f);
        adapter.onPauseGameByAd();
        adapter.onSdkAdClicked();
        adapter.onSdkAdClosed();
        adapter.onSdkAdContinue();
        adapter.onSdkAdLoadError(true, "m");
        adapter.onSdkAdLoaded();
        adapter.onSdkAdShowing();
        adapter.onSdkAdStartLoading();
        adapter.onSdkChangeLoadedState2Failed();
        adapter.onSdkVideoAdRewardGot();
        // Each entry starts with the slot key. Some add the unit id and others their payload, and
        // floats print in float form, so 2f appears as 2.0.
        assertEquals(Arrays.asList("[nativeCallbackOnGotRealEcpm, k, 1.5]", "[nativeCallbackOnNetworkInfo, k, {}]",
                "[nativeCallbackOnGotEncryptCPM, k, e]", "[nativeCallbackOnPriceError, k, err]",
                "[nativeCallbackOnPriceReady, k, 2.0]", "[nativeOnPauseGameByAd, k, id]", "[nativeOnAdClicked, k, id]",
                "[nativeOnAdClosed, k, id]", "[onSdkAdContinue, k]", "[nativeOnAdLoadError, k, true, m]",
                "[nativeOnAdLoaded, k]", "[nativeOnAdShow, k, id]", "[nativeOnAdStartLoading, k]",
                "[nativeOnChangeLoadedState2Failed, k, id]", "[nativeOnVideoAdRewardGot, k, id]"), calls());
    }

    @Test
    public void platformsAreCreatedByIdKeepTheFirstAdapterOfAKeyAndPassQueryInfo() {
        assertEquals(AdAdapterAdmob.class, AdPlatformAdapter.create(AdPlatform.Admob.getPlatform()).getClass());
        // An unknown platform id such as 77 gives the base AdPlatformAdapter.
        AdPlatformAdapter bare = AdPlatformAdapter.create(77);
        assertEquals(AdPlatformAdapter.class, bare.getClass());
        for (AdPlatform platform : AdPlatform.values()) {
            AdPlatformAdapter created = AdPlatformAdapter.create(platform.getPlatform());
            // Only AdPlatform.None maps to the base class; every other platform has its own
            // adapter.
            assertEquals(platform.name(), platform == AdPlatform.None, created.getClass() == AdPlatformAdapter.class);
        }
        AdAdapter first = new AdAdapter();
        bare.addAdAdapter("slot", first);
        // Adding a second adapter under an existing key is ignored, so the first stays mapped.
        bare.addAdAdapter("slot", new AdAdapter());
        assertSame(first, bare.mapAdapter.get("slot"));
        // The query-info callbacks send the request id and token without any slot key.
        bare.onGotQueryInfo("req", "token");
        bare.onGotQueryInfoFailed("req2");
        assertEquals(Arrays.asList("[nativeOnGotQueryInfo, req, token]", "[nativeOnGotQueryInfoFailed, req2]"), calls());
    }
}
