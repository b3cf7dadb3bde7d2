/*
 * Creates and starts the app's single billing worker, and that worker is always the V8
 * implementation. The constructor only stores the activity and delegate and prepares the data
 * store and a default config. Nothing connects until initIAPConfig is called with a config string,
 * which replaces the config. If the config is disabled, it stores a worker built from all-null
 * arguments and stops. Otherwise initWorker connects to Google Play, and inside the connection
 * callback it queries purchases, optionally history, then products, and finally marks the worker
 * ready.
 */
package com.belvalix.iap.worker;

import android.app.Activity;

import com.belvalix.iap.IAPConfig;
import com.belvalix.iap.IAPData;
import com.belvalix.iap.IAPIDelegate;
import com.belvalix.iap.IAPLogger;

/**
 * 内购Worker管理中心，负责创建和初始化Worker
 * 统一使用V8版本
 */
public class IAPWorkerCenter {


    //IAP 数据
    private final IAPData data;
    //IAP 配置实例
    private IAPConfig config;

    //初始化参数
    private final Activity activity;
    private final IAPIDelegate delegate;
    /**
     * Stays null until initIAPConfig runs, so getWorker returns null before then.
     */
    private IAPWorker worker;

    /**
     * 构造函数
     * @param activity 用于IAP操作
     * @param delegate 用于回调通知
     */
    public IAPWorkerCenter(Activity activity, IAPIDelegate delegate) {
        data = new IAPData(activity);
        this.activity = activity;
        this.delegate = delegate;
        // This default is in effect until initIAPConfig replaces it, so isNotEnable answers from
        // it before then.
        config = new IAPConfig(); // 默认配置
    }

    /**
     * 初始化Worker，统一使用V8版本
     */
    private void initWorker(Activity activity, IAPIDelegate delegate) {
        IAPLogger.log("IAPWorkerCenter", "initWorker", "开始初始化Worker");
        IAPLogger.log("IAPWorkerCenter", "initWorker", "Activity: " + (activity != null ? "非空" : "空"));
        IAPLogger.log("IAPWorkerCenter", "initWorker", "Delegate: " + (delegate != null ? "非空" : "空"));

        data.getLastIAPVersion();

        String currentVersion = "V8";
        IAPLogger.log("IAPWorkerCenter", "initWorker", "初始化Worker，版本：" + currentVersion);

        worker = new IAPWorkerV8(activity,
                delegate,
                data,
                config);

        IAPLogger.log("IAPWorkerCenter", "initWorker", "Worker创建完成: " + (worker != null ? "非空" : "空"));

        // Every step below runs only once the connection callback fires. The queries are
        // asynchronous, so setReady(true) is reached right after they are issued, not after their
        // results arrive.
        worker.connectToGooglePlay(() -> {
            IAPLogger.log("IAPWorkerCenter", "initWorker", "Google Play连接回调");
            IAPLogger.log("IAPWorkerCenter", "initWorker", "支持版本: " + worker.getSupportVersion() + ", 当前版本: " + worker.getVersion());
            
            IAPLogger.log("IAPWorkerCenter", "initWorker", "V8版本兼容所有版本，开始初始化流程");
            worker.queryPurchase();
            // History is queried only when the config treats consumables as non-consumables.
            if (config.isConsumeAsNonConsume()) {
                worker.queryHistoryPurchase();
            }

            worker.queryProducts();
            worker.setReady(true);
            IAPLogger.log("IAPWorkerCenter", "initWorker", "Worker初始化完成，设置为就绪状态");
        });
    }

    /**
     * 获取当前Worker实例
     */
    public IAPWorker getWorker() {
        IAPLogger.log("IAPWorkerCenter", "getWorker", "返回Worker: " + (worker != null ? "非空" : "空"));
        return worker;
    }

    /**
     * 初始化IAP配置，统一使用V8版本
     */
    public void initIAPConfig(String configString) {
        IAPLogger.log("IAPWorkerCenter", "initIAPConfig", "开始初始化IAP配置");
        IAPLogger.log("IAPWorkerCenter", "initIAPConfig", "配置JSON: " + configString);
        
        config = new IAPConfig(configString);
        IAPLogger.log("IAPWorkerCenter", "initIAPConfig", "配置解析完成，enable: " + !config.isNotEnable());
        
        // In the disabled branch the worker is non-null but gets a null activity. The V8
        // constructor then returns early, so it has no product store and never connects.
        if (config.isNotEnable()) {
            IAPLogger.log("IAPWorkerCenter", "IAPWorkerCenter", "不启用购买流程，不做任何初始化.");
            // 创建一个空的worker实例，但不进行任何初始化
            worker = new IAPWorkerV8(null, null, null, null);
            // 不设置任何状态，让worker保持未初始化状态
            return;
        }

        IAPLogger.log("IAPWorkerCenter", "initIAPConfig", "开始初始化Worker");
        // Uses the activity and delegate captured by the constructor, with the config just parsed
        // above.
        initWorker(activity, delegate);
    }

    public boolean isNotEnable() {
        return config.isNotEnable();
    }

}
