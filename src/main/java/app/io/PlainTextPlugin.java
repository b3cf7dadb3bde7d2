/*
 * Holds a static logger and the plugin definition built by RuntimeHelpers.createPlugin under the
 * name HttpPlainText, both created once at class load.
 */
package app.io;

import client.MultiHolder;
import helpers.RuntimeHelpers;
import lambdas.PluginLambda;
import log.LogSink;
import log.LogSinks;

public abstract class PlainTextPlugin {
    public static final LogSink logger = LogSinks.named("io.ktor.client.plugins.HttpPlainText");
    public static final MultiHolder plugin = RuntimeHelpers.createPlugin("HttpPlainText", PlainTextConfigSupplier.INSTANCE, new PluginLambda(7));
}
