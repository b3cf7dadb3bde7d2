/*
 * A static flag, false until setIsEnable(true), gates every IAP log line, each written at debug
 * level under the tag "IAP".
 */
package com.belvalix.iap;

import android.util.Log;

/**
 * IAP日志：只在调试模式（PlatformInit.setDebugMode）下输出
 */
public class IAPLogger {

    private static boolean isEnable = false;

    public static void setIsEnable(boolean enable) {
        isEnable = enable;
    }

    public static void log(String className, String method, String message) {
        if (isEnable) {
            Log.d("IAP", "[" + className + "." + method + "] " + message);
        }
    }
}
