/*
 * Base worker for Google Play billing: the constructor builds the BillingClient with
 * onPurchasesUpdated as its purchase listener, connectToGooglePlay runs a callback once connected,
 * and subclasses supply queryProducts and startPurchase. Purchases enter handlePurchase from a
 * finished purchase flow or from queryPurchase; each product is consumed or acknowledged, then
 * delivered, which records its ID in IAPData and calls the delegate on the UI thread.
 * queryHistoryPurchase replays recorded consumables from that record alone. Failures reach the
 * delegate only from the readiness check and the purchase flow; consume, acknowledge and query
 * failures are only logged.
 */
package com.belvalix.iap.worker;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.belvalix.iap.IAPConfig;
import com.belvalix.iap.IAPData;
import com.belvalix.iap.IAPErrorCode;
import com.belvalix.iap.IAPIDelegate;
import com.belvalix.iap.IAPLogger;
import com.belvalix.iap.IAPProductType;
import com.belvalix.iap.product.IAPProductsV8;

import java.util.List;
import java.util.Set;

/**
 * 内购Worker基类：Google Play 连接、商店中已有购买的查询，以及购买到账（消耗或确认）后回调游戏。
 * 没有 activity 时（未启用的配置）不创建 BillingClient，Worker 永远不就绪。
 */
public abstract class IAPWorker {

    protected final Activity activity;
    protected final IAPIDelegate delegate;
    protected final IAPData data;
    protected final IAPConfig config;
    protected BillingClient billingClient;
    protected IAPProductsV8 products;

    protected boolean isReady;
    protected boolean isProductSyncing;
    protected boolean isProductSyncFinished;
    protected boolean isPurchasing;
    /**
     * onPurchasesUpdated reads this ID for the failure callback, then clears it along with
     * isPurchasing, so a later result cannot reuse it.
     */
    protected String currentPendingProductId;

    public IAPWorker(Activity activity, IAPIDelegate delegate, IAPData data, IAPConfig config) {
        this.activity = activity;
        this.delegate = delegate;
        this.data = data;
        this.config = config;
        // With a null activity no BillingClient is built; endConnection checks for that, and
        // isReady stays false unless setReady changes it.
        if (activity == null) {
            return;
        }
        // Every purchase flow result reaches onPurchasesUpdated; pending one-time purchases are
        // allowed, and handlePurchase ignores them until their state is PURCHASED.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this::onPurchasesUpdated)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
    }

    public abstract String getVersion();

    public abstract void queryProducts();

    public abstract void startPurchase(String productID);

    /** 接入的 Billing 库版本 */
    public String getSupportVersion() {
        return "V8";
    }

    public boolean isReady() {
        return isReady;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public IAPProductsV8 getProducts() {
        return products;
    }

    public void connectToGooglePlay(Runnable onConnected) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // onConnected runs only on an OK setup result; a failure or a later disconnect is
                // only logged, and nothing reconnects here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    onConnected.run();
                } else {
                    IAPLogger.log("IAPWorker", "connectToGooglePlay", "连接失败: " + billingResult);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                IAPLogger.log("IAPWorker", "connectToGooglePlay", "连接断开");
            }
        });
    }

    public void endConnection() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /** 商店中仍持有的购买：未消耗的消耗型商品和非消耗型商品 */
    public void queryPurchase() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (billingResult, purchases) -> {
                    // A non-OK query delivers nothing; the next queryPurchase, such as on resume,
                    // tries again.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        IAPLogger.log("IAPWorker", "queryPurchase", "查询购买失败: " + billingResult);
                        return;
                    }
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                });
    }

    /**
     * Billing v8 不再提供已消耗购买的历史，历史取自本地记录：记录中的消耗型商品按非消耗型视为已拥有
     */
    public void queryHistoryPurchase() {
        Set<String> purchased = data.getPurchasedProducts();
        // Example: consumable IDs [gems] and a record {gems, vip} replay only gems, because vip is
        // not listed as consumable; a recorded ID is replayed on every call.
        for (String productId : config.getProductIds(new IAPProductType[]{IAPProductType.Consumable})) {
            if (purchased.contains(productId)) {
                IAPLogger.log("IAPWorker", "queryHistoryPurchase", "历史购买: " + productId);
                activity.runOnUiThread(() -> delegate.onProductPurchased(productId));
            }
        }
    }

    protected boolean preCheckPurchasingProduct(String productID) {
        if (isReady) {
            return true;
        }
        IAPLogger.log("IAPWorker", "preCheckPurchasingProduct", "Worker未就绪: " + productID);
        // With no activity the check still fails, but no callback is sent.
        if (activity != null) {
            activity.runOnUiThread(() -> delegate.onProductPurchaseFail(productID, IAPErrorCode.NotReady.getErrorCode(), "未就绪"));
        }
        return false;
    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Taken before the fields are cleared, so the failure callback still names the product.
        String productID = currentPendingProductId;
        isPurchasing = false;
        currentPendingProductId = null;
        // An OK code with a null list falls through and is reported as PurchaseError.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
            return;
        }
        IAPLogger.log("IAPWorker", "onPurchasesUpdated", "购买未完成: " + billingResult);
        // Every code other than USER_CANCELED, for example ITEM_ALREADY_OWNED, becomes
        // PurchaseError.
        IAPErrorCode errorCode = billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED
                ? IAPErrorCode.UserCanceled : IAPErrorCode.PurchaseError;
        activity.runOnUiThread(() -> delegate.onProductPurchaseFail(productID, errorCode.getErrorCode(), billingResult.getDebugMessage()));
    }

    /** 消耗型商品消耗成功后到账；其余商品确认后到账（已确认的直接到账） */
    private void handlePurchase(Purchase purchase) {
        // Pending purchases stop here; a later queryPurchase handles one that has since completed.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        List<String> consumables = config.getProductIds(new IAPProductType[]{IAPProductType.Consumable});
        for (String productId : purchase.getProducts()) {
            // A consumable is consumed unless consumeAsNonConsume is set; in that case it, like
            // any ID not listed as consumable, takes the acknowledge path and stays owned in the
            // store.
            if (consumables.contains(productId) && !config.isConsumeAsNonConsume()) {
                billingClient.consumeAsync(
                        ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        (billingResult, token) -> onDelivered(billingResult, productId));
            } else if (purchase.isAcknowledged()) {
                // Already acknowledged purchases are delivered at once, so each queryPurchase
                // delivers owned products again.
                deliver(productId);
            } else {
                billingClient.acknowledgePurchase(
                        AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        billingResult -> onDelivered(billingResult, productId));
            }
        }
    }

    private void onDelivered(BillingResult billingResult, String productId) {
        // On failure the purchase stays unconsumed or unacknowledged in the store, so the next
        // queryPurchase retries it.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            deliver(productId);
        } else {
            IAPLogger.log("IAPWorker", "handlePurchase", "消耗或确认失败: " + productId + ", " + billingResult);
        }
    }

    private void deliver(String productId) {
        // The ID is recorded before the game is told; this record is what queryHistoryPurchase
        // replays.
        data.savePurchasedProduct(productId);
        activity.runOnUiThread(() -> delegate.onProductPurchased(productId));
    }
}
