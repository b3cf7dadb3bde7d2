/*
 * Checks that each event command of the platform bridge reaches its analytics library: Facebook
 * app events, Firebase Analytics, Adjust and TikTok. Events are read back from the lists these
 * classes record. setUp binds platform to a fresh activity, turns Facebook sending off,
 * initializes the SDK with FacebookInitCallback and installs a new AppEventsLogger on
 * FacebookHolder. It then clears the static Firebase and Adjust lists so each test sees only its
 * own events. The two helpers return the Facebook logger's event names and its latest event.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import app.bridge.FacebookInitCallback;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustEvent;
import com.belvalix.google.RedFirebaseAnalytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tiktok.appevents.TTAppEventLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import social.FacebookHolder;
import tiktoksdk.TikTokFacade;

/** The event commands: Facebook app events, Firebase, Adjust and TikTok. */
@RunWith(RobolectricTestRunner.class)
public class EventsPlatformTest {
    private Activity activity;
    private AppEventsLogger fb;
    private FirebaseAnalytics firebase;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(org.cocos2dx.lib.Cocos2dxActivity.class).setup().get();
        platform.init(activity);
        utils.AdLogger.context = activity;
        CallNative.calls.clear();
        // as PlatformInit.init sets Facebook and Firebase up
        FacebookHolder.enabled = false;
        // Sending stays off until initialization completes. facebookCommandsReachTheLogger shows
        // it is back on once setUp returns.
        FacebookSdk.sdkInitialize(activity, new FacebookInitCallback());
        // Kept in a field so tests can read the events this logger records.
        FacebookHolder.logger = fb = AppEventsLogger.newLogger(activity);
        RedFirebaseAnalytics.init(activity);
        firebase = FirebaseAnalytics.getInstance(activity);
        firebase.events.clear();
        Adjust.trackedEvents.clear();
        Adjust.trackedAdRevenues.clear();
    }

    /**
     * Returns event names in recorded order, so whole sequences can be compared.
     */
    private List<String> fbNames() {
        List<String> names = new ArrayList<>();
        for (AppEventsLogger.Event e : fb.events) {
            names.add(e.name);
        }
        return names;
    }

    private AppEventsLogger.Event fbLast() {
        return fb.events.get(fb.events.size() - 1);
    }

    @Test
    public void facebookCommandsReachTheLogger() {
        // A worth change is logged as a purchase with the amount as value to sum and currency KRW.
        platform.EventUserAdWorthChanged(2.5f);
        AppEventsLogger.Event e = fbLast();
        assertEquals("fb_mobile_purchase", e.name);
        assertEquals(2.5, e.valueToSum, 1e-9);
        assertEquals("KRW", e.parameters.getString("fb_currency"));
        platform.EventUserDay0Mins20();
        platform.EventUserDay0Mins40();
        // The minute-40 event carries no value to sum but level "001".
        assertNull(fbLast().valueToSum);
        assertEquals("001", fbLast().parameters.getString("fb_level"));
        platform.EventUserDay0Mins60();
        platform.EventUserDay1Login();
        assertEquals(0.1, fbLast().valueToSum, 1e-9);
        platform.EventUserDay1Mins120();
        platform.EventUserEvery10Mins();
        // The every-10-minutes event is marked by its order id.
        assertEquals("EventEvery10m", fbLast().parameters.getString("fb_order_id"));
        platform.EventUserAdWorthGet0005();
        platform.EventUserAdWorthLogCustomerEvent("ad_done", "");
        // An empty parameter string is stored as the text "null".
        assertEquals("null", fbLast().parameters.getString("fb_customer_event_param"));
        // A JSON parameter string is spread into individual parameters and also kept whole under
        // fb_customer_event_param, with value to sum 1.0.
        platform.EventUserLogCustomerEvent("lv_up", "{\"lv\":3}");
        assertEquals("3", fbLast().parameters.getString("lv"));
        assertEquals("{\"lv\":3}", fbLast().parameters.getString("fb_customer_event_param"));
        assertEquals(1.0, fbLast().valueToSum, 1e-9);
        platform.logIAPEventFacebook(4.99, "gem_pack");
        assertEquals(4.99, fbLast().valueToSum, 1e-9);
        assertEquals("gem_pack", fbLast().parameters.getString("fb_content_id"));
        assertEquals("USD", fbLast().parameters.getString("fb_currency"));
        // The currency defaults to USD. EUR passes through, while an unrecognized code such as
        // "bad" falls back to USD.
        platform.logIAPEventFacebook(3.0, "coins", "EUR");
        assertEquals("EUR", fbLast().parameters.getString("fb_currency"));
        platform.logIAPEventFacebook(1.0, "coins", "bad");
        assertEquals("USD", fbLast().parameters.getString("fb_currency"));
        // Custom events take the given value and spread their JSON parameters the same way.
        platform.logFacebookCustomEvent("my_event", 1.5f, "{\"where\":\"shop\"}");
        assertEquals(1.5, fbLast().valueToSum, 1e-9);
        assertEquals("shop", fbLast().parameters.getString("where"));
        platform.sendFacebookIAAEvent(0.25f);
        assertEquals(0.25, fbLast().valueToSum, 1e-9);
        platform.sendEventUserAdWorthTest11111();
        platform.sendEventUserAdWorthTest22222();
        platform.sendEventUserAdWorthTest33333();
        assertEquals("interstitial", fbLast().parameters.getString("ad_type"));
        platform.sendEventUserAdWorthTest44444();
        platform.sendEventUserAdWorthTest55555();
        // The full sequence pins the name of every call above. The five test senders account for
        // the last nine names, so some of them log more than one event.
        assertEquals(Arrays.asList("fb_mobile_purchase", "fb_mobile_rate", "fb_mobile_level_achieved",
                "fb_mobile_complete_registration", "fb_mobile_add_to_wishlist", "fb_mobile_add_to_cart",
                "Subscribe", "StartTrial", "ad_done", "lv_up", "fb_mobile_purchase", "fb_mobile_purchase",
                "fb_mobile_purchase", "my_event", "AdImpression", "CustomizeProduct", "CustomizeProduct",
                "CustomizeProduct", "CustomizeProduct", "CustomizeProduct", "AdImpression", "AdClick",
                "Contact", "Donate"), fbNames());
    }

    @Test
    public void allIn1SendsOneEventPerIndex() {
        // Indexes 0 and 24 log nothing. Indexes 1 to 23 each log exactly one event, named as in
        // this table.
        String[] expected = {null, "fb_mobile_rate", "fb_mobile_level_achieved", "fb_mobile_complete_registration",
                "fb_mobile_add_to_cart", "fb_mobile_add_to_wishlist", "Subscribe", "StartTrial", "fb_mobile_purchase",
                "fb_mobile_initiated_checkout", "fb_mobile_search", "fb_mobile_tutorial_completion",
                "fb_mobile_add_payment_info", "fb_mobile_spent_credits", "fb_mobile_content_view",
                "fb_mobile_achievement_unlocked", "AdClick", "AdImpression", "Contact", "CustomizeProduct", "Donate",
                "FindLocation", "Schedule", "SubmitApplication", null};
        for (int i = 0; i < expected.length; i++) {
            fb.events.clear();
            platform.EventUserAdWorthEventAllIn1(i, 2f);
            // The list is cleared before each call, so fbNames holds only that index's events.
            assertEquals("index " + i, expected[i] == null ? List.of() : List.of(expected[i]), fbNames());
        }
        platform.EventUserAdWorthEventAllIn1(1, 2f);
        // The value depends on the index. Index 1 logs 1.0, index 2 logs the given 2.0, index 8
        // adds currency USD, and index 15 logs no value.
        assertEquals(1.0, fbLast().valueToSum, 1e-9);
        platform.EventUserAdWorthEventAllIn1(2, 2f);
        assertEquals(2.0, fbLast().valueToSum, 1e-9);
        platform.EventUserAdWorthEventAllIn1(8, 2f);
        assertEquals("USD", fbLast().parameters.getString("fb_currency"));
        platform.EventUserAdWorthEventAllIn1(15, 2f);
        assertNull(fbLast().valueToSum);
    }

    @Test
    public void nothingSentWhileFacebookNotEnabled() {
        // Clearing the flag after setUp silences every Facebook sender listed, including the
        // all-in-one and IAP ones.
        FacebookHolder.enabled = false;
        platform.EventUserAdWorthChanged(1f);
        platform.EventUserAdWorthEventAllIn1(2, 1f);
        platform.EventUserDay0Mins20();
        platform.EventUserDay0Mins40();
        platform.EventUserDay0Mins60();
        platform.EventUserDay1Login();
        platform.EventUserDay1Mins120();
        platform.EventUserEvery10Mins();
        platform.EventUserAdWorthGet0005();
        platform.logIAPEventFacebook(1.0, "gem");
        platform.sendFacebookIAAEvent(1f);
        platform.sendEventUserAdWorthTest11111();
        platform.sendEventUserAdWorthTest22222();
        platform.sendEventUserAdWorthTest33333();
        platform.sendEventUserAdWorthTest44444();
        platform.sendEventUserAdWorthTest55555();
        assertTrue(fb.events.isEmpty());
    }

    @Test
    public void firebaseCommandsReachAnalytics() {
        // A JSON parameter is parsed into typed bundle values, so lv is the int 3. A plain string
        // is stored under content.
        platform.SendGoogleAnalyticsEventLog("level_up", "{\"lv\":3}");
        platform.SendGoogleAnalyticsEventLog("tap", "menu");
        // The user id is set on the analytics instance rather than logged, so the six calls give
        // five events.
        platform.SetGoogleAnalyticsUserID("user-7");
        // An ad show becomes ad_impression with platform, source, unit name and value.
        platform.sendOnAdShowEvent("admob", "bidding", "home", 0.5f);
        // Purchases default to USD unless a currency is passed.
        platform.logIAPEventFirebase(1.99);
        platform.logIAPEventFirebase(2.0, "EUR");
        assertEquals("user-7", firebase.userId);
        assertEquals(5, firebase.events.size());
        Bundle level = firebase.events.get(0).parameters;
        assertEquals("level_up", firebase.events.get(0).name);
        assertEquals(3, level.getInt("lv"));
        assertEquals("menu", firebase.events.get(1).parameters.getString("content"));
        FirebaseAnalytics.Event ad = firebase.events.get(2);
        assertEquals("ad_impression", ad.name);
        assertEquals("admob", ad.parameters.getString("ad_platform"));
        assertEquals("bidding", ad.parameters.getString("ad_source"));
        assertEquals("home", ad.parameters.getString("ad_unit_name"));
        assertEquals(0.5, ad.parameters.getDouble("value"), 1e-9);
        assertEquals("purchase", firebase.events.get(3).name);
        assertEquals("USD", firebase.events.get(3).parameters.getString("currency"));
        assertEquals(1.99, firebase.events.get(3).parameters.getDouble("value"), 1e-9);
        assertEquals("EUR", firebase.events.get(4).parameters.getString("currency"));
    }

    @Test
    public void adjustAdRevenueMapsTheNetwork() {
        // The network name must match exactly: "admob" maps to source admob_sdk, while "Admob"
        // falls to publisher. An empty placement is left null, while revenue, currency USD,
        // network and unit are set.
        platform.sendAdjustAdRevenue(0.5f, "admob", "unit-1", "home");
        platform.sendAdjustAdRevenue(0.25f, "Admob", "unit-2", "");
        AdjustAdRevenue known = Adjust.trackedAdRevenues.get(0);
        assertEquals("admob_sdk", known.source);
        assertEquals(0.5, known.revenue, 1e-9);
        assertEquals("USD", known.currency);
        assertEquals("admob", known.adRevenueNetwork);
        assertEquals("unit-1", known.adRevenueUnit);
        assertEquals("home", known.adRevenuePlacement);
        AdjustAdRevenue unknown = Adjust.trackedAdRevenues.get(1);
        assertEquals("publisher", unknown.source);
        assertNull(unknown.adRevenuePlacement);
    }

    @Test
    public void adjustEventsCarryRevenueAboveZero() {
        // Revenue is attached only when above zero, so tok3 has none. A missing or empty currency
        // becomes USD.
        platform.sendAdjustAWEEvent("tok1", 1.5f);
        platform.sendAdjustAWEEvent("tok2", 2f, "EUR");
        platform.sendAdjustAWEEvent("tok3", 0f, "EUR");
        platform.sendAdjustAWEEvent("tok4", 1f, "");
        List<AdjustEvent> events = Adjust.trackedEvents;
        assertEquals(4, events.size());
        assertEquals("tok1", events.get(0).eventToken);
        assertEquals(1.5, events.get(0).revenue, 1e-9);
        assertEquals("USD", events.get(0).currency);
        assertEquals("EUR", events.get(1).currency);
        assertNull(events.get(2).revenue);
        assertEquals("USD", events.get(3).currency);
    }

    @Test
    public void tiktokInitThenEvents() throws Exception {
        // The logger still holds the app id and token from initTiktokSDK after
        // initTiktokEventSender is called with other values.
        platform.initTiktokSDK("app-1", "token-1");
        platform.initTiktokEventSender("token-2", "app-2");
        TTAppEventLogger logger = TikTokFacade.appEventLogger;
        assertEquals("app-1", logger.appId);
        assertEquals("token-1", logger.accessToken);
        // Cleared so the event indexes below match the send calls.
        logger.events.clear();
        String[] names = {"AddToCart", "InAppAdImpr", "Purchase", "AddToWishlist", "Checkout", "LevelUp"};
        for (String name : names) {
            // Every event carries currency USD and the given value.
            platform.sendTiktokEvent(name, 0.5f);
        }
        platform.forwardTiktokEvent("Checkout", 0.75f);
        assertEquals(names.length + 1, logger.events.size());
        for (int i = 0; i < names.length; i++) {
            JSONObject event = logger.events.get(i);
            assertEquals(names[i], event.getString("event"));
            assertEquals("USD", event.getJSONObject("properties").getString("currency"));
            assertEquals(0.5, event.getJSONObject("properties").getDouble("value"), 1e-9);
        }
        JSONObject cart = logger.events.get(0).getJSONObject("properties");
        // Properties vary by event name. AddToCart is described as ad_revenue with content type AD
        // and content id ad_show. Purchase is described as from_ad. LevelUp carries no contents
        // list.
        assertEquals("ad_revenue", cart.getString("description"));
        assertEquals("AD", cart.getString("content_type"));
        assertEquals("ad_show", cart.getJSONArray("contents").getJSONObject(0).getString("content_id"));
        assertEquals("from_ad", logger.events.get(2).getJSONObject("properties").getString("description"));
        assertFalse(logger.events.get(5).getJSONObject("properties").has("contents"));
        // The forwarded Checkout uses content type LV and puts the value in its contents entry as
        // price.
        JSONObject checkout = logger.events.get(6).getJSONObject("properties");
        assertEquals("LV", checkout.getString("content_type"));
        assertEquals(0.75, checkout.getJSONArray("contents").getJSONObject(0).getDouble("price"), 1e-9);
    }
}
