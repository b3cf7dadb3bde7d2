/*
 * Two maps keyed by product ID, one with the info shown to the game and one with the
 * ProductDetails a purchase needs; adding an ID again replaces its entry.
 */
package com.belvalix.iap.product;

import com.android.billingclient.api.ProductDetails;
import com.belvalix.iap.IAPProductInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * V8 Worker 查询到的商品：给游戏的商品信息，和购买时需要的 ProductDetails
 */
public class IAPProductsV8 {

    private final Map<String, IAPProductInfo> productInfos = new LinkedHashMap<>();
    private final Map<String, ProductDetails> productDetails = new HashMap<>();

    public void addProductInfo(IAPProductInfo productInfo) {
        productInfos.put(productInfo.productId, productInfo);
    }

    public Collection<IAPProductInfo> getProductInfos() {
        // Returns a live view of the map values in first-insertion order, not a copy.
        return productInfos.values();
    }

    public void addProductDetails(ProductDetails details) {
        productDetails.put(details.getProductId(), details);
    }

    public ProductDetails getProductDetails(String productId) {
        // Gives null when no details were added for that ID.
        return productDetails.get(productId);
    }
}
