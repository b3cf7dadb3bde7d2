/*
 * Implemented by IAPUtils, which passes each call on to the native game.
 */
package com.belvalix.iap;

/**
 * Worker 的回调，均在UI线程调用
 */
public interface IAPIDelegate {

    /** 商品查询完成，价格可从 worker.getProducts() 读取 */
    void onProductListReady();

    /** 商品已到账（新购买，或商店中仍持有的购买） */
    void onProductPurchased(String productId);

    /**
     * errorCode holds an IAPErrorCode number.
     */
    void onProductPurchaseFail(String productId, int errorCode, String message);
}
