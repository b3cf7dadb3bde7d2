/*
 * Failure reasons and the integers the game receives: NotReady comes from the readiness check, and
 * UserCanceled and PurchaseError from a failed purchase flow.
 */
package com.belvalix.iap;

/**
 * 购买失败时回调给游戏的错误码
 */
public enum IAPErrorCode {
    NotReady(1),
    ProductNotExist(2),
    FlowStartError(3),
    UserCanceled(4),
    PurchaseError(5);

    private final int errorCode;

    IAPErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
