/*
 * Implements the billing worker on top of the Billing Client ProductDetails API. queryProducts
 * requests every configured consumable and non-consumable ID, then stores a display info and the
 * raw ProductDetails for each result, and notifies the delegate on the UI thread. startPurchase
 * looks up those stored ProductDetails to launch the purchase flow, so a purchase only gets past
 * the lookup after a successful product query for that ID. The billing client, product store and
 * the syncing and purchasing flags come from the IAPWorker base, and these methods share them.
 */
package com.belvalix.iap.worker;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.belvalix.iap.IAPConfig;
import com.belvalix.iap.IAPData;
import com.belvalix.iap.IAPErrorCode;
import com.belvalix.iap.IAPIDelegate;
import com.belvalix.iap.IAPLogger;
import com.belvalix.iap.IAPProductInfo;
import com.belvalix.iap.IAPProductType;
import com.belvalix.iap.product.IAPProductsV8;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Billing Client v8 版本实现
 */
public class IAPWorkerV8 extends IAPWorker {

    public IAPWorkerV8(
            Activity activity,
            IAPIDelegate delegate,
            IAPData data,
            IAPConfig config
    ) {
        // With a null activity the constructor returns right after super, so products is never
        // assigned and getProductsV8 yields nothing usable for such an instance.
        super(activity, delegate, data, config);
        if (activity == null) {
            return;
        }
        this.products = new IAPProductsV8();
        IAPLogger.log("IAPWorkerV8", "IAPWorkerV8", "V8版本初始化 - 合并V5和V6功能");
    }

    @Override
    public String getVersion() {
        return "V8";
    }

    private IAPProductsV8 getProductsV8() {
        // Only instances built with an activity set products; otherwise this is null.
        return products;
    }

    @Override
    public void queryProducts() {
        // A call made while an earlier query's callback is still pending returns without querying.
        // The flag is cleared at the end of that callback whatever the outcome.
        if (isProductSyncing) {
            IAPLogger.log("IAPWorkerV8", "queryProducts", "重复的商品请求，忽略");
            return;
        }
        IAPLogger.log("IAPWorkerV8", "queryProducts", "开始查询商品.");


        // Both consumable and non-consumable IDs are requested as INAPP products, so the query
        // itself does not distinguish them.
        List<String> productIds = config.getProductIds(new IAPProductType[]{IAPProductType.Consumable, IAPProductType.Non_Consumable});
        IAPLogger.log("IAPWorkerV8", "queryProducts", "配置中的商品ID列表: " + productIds);
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : productIds) {
            IAPLogger.log("IAPWorkerV8", "queryProducts", "添加商品到查询列表: " + productId);
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
            );
        }
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        // Set just before the async call, so any call between here and the callback hits the guard
        // above.
        isProductSyncing = true;
        // 查询商品信息
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsResult) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // An OK response with an empty list only logs. In that case the delegate
                        // is not notified and isProductSyncFinished is not set.
                        if (productDetailsResult != null && productDetailsResult.getProductDetailsList().size() > 0) {
                            for (ProductDetails productDetails : productDetailsResult.getProductDetailsList()) {
                                // A product with no one-time offer is still stored, with the price
                                // text "Error".
                                String price = productDetails.getOneTimePurchaseOfferDetails() != null ?
                                        productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice() : "Error";
                                IAPLogger.log("IAPWorkerV8", "queryProducts", "查询到商品: " + productDetails.getTitle() + ": " + price);
                                String productId = productDetails.getProductId();
                                String productName = productDetails.getTitle();
                                String productDescription = productDetails.getDescription();
                                // Each result is stored twice. The display info is for the caller,
                                // and the raw details are what startPurchase later fetches by
                                // product ID.
                                products.addProductInfo(new IAPProductInfo(productId, productName, productDescription, price));
                                getProductsV8().addProductDetails(productDetails);
                            }
                            // 回调商品列表已就绪
                            activity.runOnUiThread(delegate::onProductListReady);
                            // Set only when the response is OK and at least one product came back.
                            isProductSyncFinished = true;
                        } else {
                            IAPLogger.log("IAPWorkerV8", "queryProducts", "未查询到任何商品。");
                        }
                    } else {
                        IAPLogger.log("IAPWorkerV8", "queryProducts", "查询商品失败: " + billingResult);
                    }
                    // Runs on the OK, empty and error paths alike, so a failed query does not
                    // block a later retry.
                    isProductSyncing = false;
                }
        );
    }

    @Override
    public void startPurchase(String productID) {
        IAPLogger.log("IAPWorkerV8", "startPurchase", "开始购买流程，产品ID: " + productID);
        
        // When the base pre-check fails, the method returns before any purchase state is touched.
        if (!preCheckPurchasingProduct(productID)) {
            IAPLogger.log("IAPWorkerV8", "startPurchase", "预检查失败，退出购买");
            return;
        }
        // Set before the details lookup. Of the two failure branches below, only the
        // launch-failure one clears currentPendingProductId.
        isPurchasing = true;
        currentPendingProductId = productID;
        IAPLogger.log("IAPWorkerV8", "startPurchase", "开始购买");
        
        // Returns null when the ID was never returned by a product query, for example an ID that
        // is configured but unknown to the store. That case is reported as ProductNotExist.
        ProductDetails productDetails = getProductsV8().getProductDetails(productID);
        if (productDetails == null) {
            IAPLogger.log("IAPWorkerV8", "startPurchase", "未找到商品详情: " + productID);
            IAPLogger.log("IAPWorkerV8", "startPurchase", "可能的原因：1. 商品查询未完成 2. 商品查询失败 3. 商品ID不存在");
            activity.runOnUiThread(() -> {
                delegate.onProductPurchaseFail(productID, IAPErrorCode.ProductNotExist.getErrorCode(), "未找到商品详情");
            });
            return;
        }

        // 启动购买流程
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // The return value only says whether the purchase flow could start. The purchase outcome
        // itself comes through the billing client's purchase listener.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);

        // On OK nothing more happens here. On failure the pending ID is cleared and FlowStartError
        // is reported on the UI thread with the client's debug message.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            IAPLogger.log("IAPWorkerV8", "startPurchase", "购买失败: " + billingResult);
            currentPendingProductId = null;
            activity.runOnUiThread(() -> {
                delegate.onProductPurchaseFail(productID, IAPErrorCode.FlowStartError.getErrorCode(), billingResult.getDebugMessage());
            });
            return;
        }
    }
}
