/*
 * Stand-in for Google Play Billing's client (com.android.billingclient, v8 API): only the members
 * the IAP worker calls. No Play Store runs here: the store's catalogue is the map catalog (test code
 * fills it), the purchase screen answers unpaid unless test code sets paid, and the purchases paid
 * stay in owned until consumed. Answers come on the main looper after the call returns; a client
 * that is not connected answers SERVICE_DISCONNECTED.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    /** The products the store sells, by id. */
    public static final Map<String, ProductDetails> catalog = new LinkedHashMap<>();
    /** Whether the user pays on the purchase screen. Unpaid; only test code may set it. */
    public static boolean paid;
    /** The purchases the store holds for the user, until consumed. */
    public static final List<Purchase> owned = new ArrayList<>();

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, while Play Billing's builder keeps it to reach the Play Store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The params are ignored and the call is not recorded, while Play Billing's build() throws
         * when pending purchases were never enabled.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Builds even with a null listener, a case in which Play Billing's build() throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        answer(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        connected = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (connected && catalog.containsKey(product.productId)) {
                found.add(catalog.get(product.productId));
            }
        }
        BillingResult result = result(connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        answer(() -> l.onProductDetailsResponse(result, new QueryProductDetailsResult(found)));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        List<String> productIds = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
            productIds.add(p.productDetails.getProductId());
        }
        answer(() -> {
            if (!paid) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "unpaid"), null);
                return;
            }
            Purchase purchase = new Purchase(productIds, UUID.randomUUID().toString());
            owned.add(purchase);
            listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase));
        });
        return result(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> purchases = connected ? new ArrayList<>(owned) : new ArrayList<>();
        BillingResult result = result(connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        answer(() -> l.onQueryPurchasesResponse(result, purchases));
    }

    /**
     * Consumes even while disconnected, where Play Billing answers SERVICE_DISCONNECTED.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        Purchase purchase = ownedWithToken(params.purchaseToken);
        owned.remove(purchase);
        BillingResult result = result(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        answer(() -> l.onConsumeResponse(result, params.purchaseToken));
    }

    /**
     * Also answers without checking the connection, unlike Play Billing, which answers
     * SERVICE_DISCONNECTED when not connected.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        Purchase purchase = ownedWithToken(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        BillingResult result = result(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        answer(() -> l.onAcknowledgePurchaseResponse(result));
    }

    private static Purchase ownedWithToken(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, "");
    }

    private static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
