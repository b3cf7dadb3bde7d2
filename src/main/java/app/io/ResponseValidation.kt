/*
 * Holds shared constants for response validation: a "ValidateMark" key typed as Unit, whose type
 * falls back to null when typeOf throws, and a logger named for the default response validation
 * plugin.
 */
package app.io

import attributes.TypedKey
import logging.Logger
import logging.Loggers
import typeinfo.TypeDescriptor
import kotlin.reflect.typeOf

public abstract class ResponseValidation {

    public companion object {
        @JvmField
        public val validateMarkKey: TypedKey = TypedKey(
            "ValidateMark",
            TypeDescriptor(
                Unit::class,
                try {
                    typeOf<Unit>()
                } catch (e: Throwable) {
                    null
                }
            )
        )

        @JvmField
        public val pluginLogger: Logger = Loggers.forName("io.ktor.client.plugins.DefaultResponseValidation")
    }
}
