/*
 * Stand-in for the Facebook SDK's entry point: initialisation with its completion callback, the
 * executor it is given, and the debug switches that decide whether app events are written to the log.
 */
package com.facebook;

import android.content.Context;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.Executor;

public final class FacebookSdk {
    /** Told once the SDK has finished initialising. */
    public interface InitializeCallback {
        void onInitialized();
    }

    private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);
    private static volatile Executor executor;
    private static volatile boolean debugEnabled;

    /** The stand-in has no background work of its own, so the executor is only kept. */
    public static void setExecutor(Executor newExecutor) {
        executor = newExecutor;
    }

    /** The stand-in has nothing to load, so initialisation completes at once. */
    public static void sdkInitialize(Context context, InitializeCallback callback) {
        if (callback != null) {
            callback.onInitialized();
        }
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            loggingBehaviors.add(behavior);
        }
    }

    /** True when debug is on and the behaviour was added. */
    public static boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            return debugEnabled && loggingBehaviors.contains(behavior);
        }
    }
}
