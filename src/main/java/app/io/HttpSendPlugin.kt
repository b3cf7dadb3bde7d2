/*
 * Declares the HttpSend plugin type, which holds a list of hooks, together with a shared
 * IndexedPlugin(8) and a "HttpSend" key whose type falls back to null when typeOf throws.
 */
package app.io

import attributes.TypedKey
import typeinfo.TypeDescriptor
import kotlin.reflect.typeOf

public class HttpSendPlugin {

    @JvmField
    public val hooks: ArrayList<Any?> = ArrayList()

    public companion object {
        @JvmField
        public val plugin: IndexedPlugin = IndexedPlugin(8)

        @JvmField
        public val key: TypedKey = TypedKey(
            "HttpSend",
            TypeDescriptor(
                HttpSendPlugin::class,
                try {
                    typeOf<HttpSendPlugin>()
                } catch (e: Throwable) {
                    null
                }
            )
        )
    }
}
