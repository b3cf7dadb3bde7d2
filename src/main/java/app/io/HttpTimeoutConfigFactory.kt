/*
 * Wraps construction of HttpTimeoutConfig as a no-argument function; invoke makes a config with
 * all three timeouts null, and the signature and owner go only to the base class.
 */
package app.io

/**
 * Constructor reference that creates a new [HttpTimeoutConfig].
 */
public class HttpTimeoutConfigFactory(signature: String, flags: Int, owner: Class<*>) :
    kotlin.jvm.internal.a_2(signature, flags, owner), () -> Any {

    public companion object {
        @JvmField
        public val constructorRef: HttpTimeoutConfigFactory = HttpTimeoutConfigFactory(
            "<init>(Ljava/lang/Long;Ljava/lang/Long;Ljava/lang/Long;)V",
            0,
            HttpTimeoutConfig::class.java
        )
    }

    override fun invoke(): Any {
        return HttpTimeoutConfig()
    }
}
