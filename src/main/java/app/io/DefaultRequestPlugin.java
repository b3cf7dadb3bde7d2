/*
 * Holds only a shared static logger, looked up once by name when the class loads.
 */
package app.io;

import log.LogSink;
import log.LogSinks;

public abstract class DefaultRequestPlugin {
    public static final LogSink logger = LogSinks.named("io.ktor.client.plugins.DefaultRequest");
}
