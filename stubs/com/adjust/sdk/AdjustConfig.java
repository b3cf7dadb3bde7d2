/* Stand-in for the Adjust SDK's start-up config: app token, environment, listener and log level. */
package com.adjust.sdk;

import android.content.Context;

public final class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    public final String appToken;
    public final String environment;
    public OnAttributionChangedListener attributionListener;
    public LogLevel logLevel;

    /**
     * The context argument is ignored here, whereas the real Adjust config keeps it.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        attributionListener = listener;
    }

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }
}
