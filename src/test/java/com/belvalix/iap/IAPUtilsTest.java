/*
 * Robolectric tests of the purchase flow through IAPUtils and its worker center, run against a
 * BillingClient whose static catalog, owned set and paid flag the test controls. Every call to the
 * native side is recorded in CallNative.calls, and the assertions read those calls by method name
 * and argument position. Billing answers are queued on the main looper, so each check follows an
 * idle.
 */
package com.belvalix.iap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.belvalix.iap.worker.IAPWorker;
import com.belvalix.iap.worker.IAPWorkerCenter;

import common.CallNative;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IAPUtilsTest {
    private IAPWorkerCenter center;

    @Before
    public void setUp() {
        // Each test starts with no recorded calls, nothing owned and unpaid purchases. The catalog
        // holds coins with a price and noads without one.
        CallNative.calls.clear();
        BillingClient.paid = false;
        BillingClient.owned.clear();
        BillingClient.catalog.clear();
        BillingClient.catalog.put("coins", new ProductDetails("coins", "Coins", "100 coins", "$0.99"));
        BillingClient.catalog.put("noads", new ProductDetails("noads", "No ads", "Removes ads", null));
        // IAPUtils is initialised with a fully set-up engine activity.
        IAPUtils.getInstance().init(Robolectric.buildActivity(Cocos2dxActivity.class).setup().get());
        center = IAPUtils.getInstance().getWorkerCenter();
    }

    /**
     * coins is always consumable and noads non-consumable; only consumeAsNonConsume varies.
     */
    private static String config(boolean consumeAsNonConsume) {
        return "{\"enable\":true,\"consumeAsNonConsume\":" + consumeAsNonConsume
                + ",\"consumable\":[\"coins\"],\"nonConsumable\":[\"noads\"]}";
    }

    /**
     * Runs the queued main-looper tasks, which deliver the billing callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects argument arg of every recorded call to name as text, in call order. Example:
     * argument 0 of nativeOnProductInfo gives the product ids.
     */
    private static List<String> sent(String name, int arg) {
        List<String> values = new ArrayList<>();
        for (Object[] args : CallNative.callsOf(name)) {
            values.add(String.valueOf(args[arg]));
        }
        return values;
    }

    @Test
    public void initIAPConfigStartsAWorkerOnlyWhenEnabled() {
        assertNull(center.getWorker());
        assertTrue(center.isNotEnable());
        // A disabled config still creates a worker, but the worker never becomes ready and nothing
        // reaches the native side.
        center.initIAPConfig("{\"enable\":false,\"consumable\":[\"coins\"]}");
        idle();
        assertTrue(center.isNotEnable());
        assertFalse(center.getWorker().isReady());
        assertTrue(CallNative.calls.isEmpty());

        // An enabled config turns the worker ready after idle. It reports both products, then
        // makes one sync-finished call.
        center.initIAPConfig(config(false));
        assertFalse(center.isNotEnable());
        idle();
        assertTrue(center.getWorker().isReady());
        assertEquals(Arrays.asList("coins", "noads"), sent("nativeOnProductInfo", 0));
        assertEquals(1, CallNative.callsOf("nativeOnProductInfoSyncFinished").size());
    }

    @Test
    public void queryProductsSendsPricesOnceAndOutlivesAnEmptyAnswer() {
        BillingClient.catalog.clear();
        center.initIAPConfig(config(false));
        idle();
        // With an empty catalog the query sends nothing, not even a sync-finished call.
        assertTrue(CallNative.calls.isEmpty());

        BillingClient.catalog.put("coins", new ProductDetails("coins", "Coins", "100 coins", "$0.99"));
        BillingClient.catalog.put("noads", new ProductDetails("noads", "No ads", "Removes ads", null));
        IAPWorker worker = center.getWorker();
        // Two back-to-back queries still report each product once, with one sync-finished call.
        // noads has no price and arrives with the price text "Error".
        worker.queryProducts();
        worker.queryProducts();
        idle();
        assertArrayEquals(new Object[]{"coins", "Coins", "100 coins", "$0.99"}, CallNative.callsOf("nativeOnProductInfo").get(0));
        assertEquals(Arrays.asList("$0.99", "Error"), sent("nativeOnProductInfo", 3));
        assertEquals(1, CallNative.callsOf("nativeOnProductInfoSyncFinished").size());
    }

    @Test
    public void startPurchaseReportsEachFailureAndAnUnpaidFlowCompletesNothing() {
        center.initIAPConfig(config(false));
        idle();
        IAPWorker worker = center.getWorker();
        // gems is not in the catalog, coins fails as canceled because purchases are unpaid, and
        // after onDestroy noads cannot start a flow. Each failure reports the product and its
        // error code in that order.
        worker.startPurchase("gems");
        worker.startPurchase("coins");
        idle();
        IAPUtils.getInstance().onDestroy();
        worker.startPurchase("noads");
        idle();
        assertEquals(Arrays.asList("gems", "coins", "noads"), sent("nativeOnPurchaseFail", 0));
        assertEquals(Arrays.asList(String.valueOf(IAPErrorCode.ProductNotExist.getErrorCode()),
                String.valueOf(IAPErrorCode.UserCanceled.getErrorCode()),
                String.valueOf(IAPErrorCode.FlowStartError.getErrorCode())), sent("nativeOnPurchaseFail", 1));
        assertTrue(CallNative.callsOf("nativeOnPurchaseSuccess").isEmpty());
    }

    @Test
    public void paidPurchasesAreDeliveredAndOwnedOnesComeBackAtTheNextStart() {
        // With paid purchases, both products are delivered as successes.
        BillingClient.paid = true;
        center.initIAPConfig(config(false));
        idle();
        center.getWorker().startPurchase("coins");
        idle();
        center.getWorker().startPurchase("noads");
        idle();
        assertEquals(Arrays.asList("coins", "noads"), sent("nativeOnPurchaseSuccess", 0));

        CallNative.calls.clear();
        // A second init with the same config re-delivers only noads.
        center.initIAPConfig(config(false));
        idle();
        assertEquals(Arrays.asList("noads"), sent("nativeOnPurchaseSuccess", 0));

        CallNative.calls.clear();
        // With consumeAsNonConsume true, coins is delivered again alongside noads.
        center.initIAPConfig(config(true));
        idle();
        assertEquals(Arrays.asList("coins", "noads"), sent("nativeOnPurchaseSuccess", 0));
    }
}
