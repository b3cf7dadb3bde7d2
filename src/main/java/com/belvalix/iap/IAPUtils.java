/*
 * One shared instance owns the IAPWorkerCenter and passes lifecycle events to its worker. init
 * must run before any delegate callback, since onProductListReady reads workerCenter without a
 * null check, while onResume and onDestroy skip a missing center or worker.
 */
package com.belvalix.iap;

import android.app.Activity;

import com.belvalix.iap.worker.IAPWorker;
import com.belvalix.iap.worker.IAPWorkerCenter;

/**
 * IAP入口：PlatformInit 传入 activity 后创建 IAPWorkerCenter，自身作为回调，把结果通过
 * IAPJniHelper 报给游戏。游戏的IAP命令经 getWorkerCenter 到达 Worker。
 */
public class IAPUtils implements IAPIDelegate {

    private static final IAPUtils instance = new IAPUtils();

    private IAPWorkerCenter workerCenter;

    public static IAPUtils getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        IAPLogger.log("IAPUtils", "init", "创建IAPWorkerCenter");
        workerCenter = new IAPWorkerCenter(activity, this);
    }

    public IAPWorkerCenter getWorkerCenter() {
        return workerCenter;
    }

    /** 回到前台时查询购买，接收在应用外完成的购买 */
    public void onResume() {
        IAPWorker worker = workerCenter == null ? null : workerCenter.getWorker();
        // Purchases are queried only once the worker is ready, so a resume before connecting does
        // nothing.
        if (worker != null && worker.isReady()) {
            worker.queryPurchase();
        }
    }

    public void onDestroy() {
        IAPWorker worker = workerCenter == null ? null : workerCenter.getWorker();
        if (worker != null) {
            worker.endConnection();
        }
    }

    @Override
    public void onProductListReady() {
        // Every stored product is sent first, in the order it was added, and then one finish call
        // follows.
        for (IAPProductInfo info : workerCenter.getWorker().getProducts().getProductInfos()) {
            IAPJniHelper.nativeOnProductInfo(info.productId, info.name, info.description, info.price);
        }
        IAPJniHelper.nativeOnProductInfoSyncFinished();
    }

    @Override
    public void onProductPurchased(String productId) {
        // Runs for each delivery, including replays from queryPurchase and queryHistoryPurchase,
        // so the game can receive the same ID more than once.
        IAPJniHelper.nativeOnPurchaseSuccess(productId);
    }

    @Override
    public void onProductPurchaseFail(String productId, int errorCode, String message) {
        IAPJniHelper.nativeOnPurchaseFail(productId, errorCode, message);
    }
}
