package com.bytedance.sdk.openadsdk.api.init;

import utils.AdLogger;

/**
 * Log lines built on a StringBuilder that the caller starts.
 */
public class AppendLog {
    /** Logs the builder's text followed by the given parts. */
    public static void logAppended(StringBuilder builder, String first, String second) {
        AdLogger.log(builder.append(first).append(second).toString());
    }

    /** Logs the builder's text followed by the app key, as the start-up logs the Umeng init. */
    public static void logAppKey(String appKey, StringBuilder builder) {
        AdLogger.log(builder.append(appKey).toString());
    }
}
