/*
 * Holds a static logger and the plugin definition named UserAgent, created once at class load from
 * UserAgentConfigSupplier and PluginLambda(12).
 */
package app.io;

import client.MultiHolder;
import helpers.RuntimeHelpers;
import lambdas.PluginLambda;
import log.LogSink;
import log.LogSinks;

public abstract class UserAgentPlugin {
    public static final LogSink logger = LogSinks.named("io.ktor.client.plugins.UserAgent");
    public static final MultiHolder plugin = RuntimeHelpers.createPlugin("UserAgent", UserAgentConfigSupplier.INSTANCE, new PluginLambda(12));
}
