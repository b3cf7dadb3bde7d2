/*
 * Stand-in for the native game's IAP entry points (libcocos2dcpp): each native* callback is plain
 * Java that records its call, name and arguments, in common.CallNative.calls.
 */
package com.belvalix.iap;

import common.CallNative;

public class IAPJniHelper {
    public static void nativeOnProductInfo(String productId, String name, String description, String price) {
        CallNative.record("nativeOnProductInfo", productId, name, description, price);
    }

    public static void nativeOnProductInfoSyncFinished() {
        CallNative.record("nativeOnProductInfoSyncFinished");
    }

    public static void nativeOnPurchaseSuccess(String productId) {
        CallNative.record("nativeOnPurchaseSuccess", productId);
    }

    public static void nativeOnPurchaseFail(String productId, int errorCode, String message) {
        CallNative.record("nativeOnPurchaseFail", productId, errorCode, message);
    }
}
