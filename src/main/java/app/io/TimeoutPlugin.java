package app.io;

import client.MultiHolder;
import helpers.RuntimeHelpers;
import lambdas.PluginLambda;
import log.LogSink;
import log.LogSinks;

public abstract class TimeoutPlugin {
	public static final LogSink logger = LogSinks.named("io.ktor.client.plugins.HttpTimeout");
	public static final MultiHolder plugin = RuntimeHelpers.createPlugin("HttpTimeout", TimeoutConfigSupplier.INSTANCE, new PluginLambda(11));

	// Long.MAX_VALUE means no limit and maps to 0; other values are clamped to the int range
	public static final int toIntMillis(long millis) {
		// For example, 5000L stays 5000, 3000000000L becomes Integer.MAX_VALUE, and Long.MIN_VALUE
		// becomes Integer.MIN_VALUE.
		if (Long.MAX_VALUE == millis) {
			return 0;
		} else if (Integer.MIN_VALUE > millis) {
			return Integer.MIN_VALUE;
		} else {
			return Integer.MAX_VALUE < millis ? Integer.MAX_VALUE : (int) millis;
		}
	}

}
