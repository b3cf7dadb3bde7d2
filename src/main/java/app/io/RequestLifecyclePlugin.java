/*
 * Holds a static logger and the plugin definition created under the name RequestLifecycle with
 * PluginLambda(9), both built once at class load.
 */
package app.io;

import client.MultiHolder;
import helpers.RuntimeHelpers;
import lambdas.PluginLambda;
import log.LogSink;
import log.LogSinks;

public abstract class RequestLifecyclePlugin {
    public static final LogSink logger = LogSinks.named("io.ktor.client.plugins.HttpRequestLifecycle");
    public static final MultiHolder plugin = RuntimeHelpers.createPlugin("RequestLifecycle", new com.moloco.sdk.service_locator.l_2(3), new PluginLambda(9));
}
