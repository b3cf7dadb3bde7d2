/*
 * Holds three optional timeouts for requests, connections and sockets, with value-based equality
 * and a companion check that rejects non-positive timeouts.
 */
package app.io

import kotlin.reflect.typeOf

public class HttpTimeoutConfig {

    /**
     * The 0L starting value is replaced by null in init, so a new instance has all three timeouts
     * null.
     */
    @JvmField
    public var requestTimeoutMillis: Long? = 0L

    @JvmField
    public var connectTimeoutMillis: Long? = 0L

    @JvmField
    public var socketTimeoutMillis: Long? = 0L

    init {
        requestTimeoutMillis = null
        connectTimeoutMillis = null
        socketTimeoutMillis = null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // An exact class match is required, so an instance of a subclass never equals an instance
        // of this class.
        if (other == null || HttpTimeoutConfig::class.java != other.javaClass) {
            return false
        }
        other as HttpTimeoutConfig
        if (requestTimeoutMillis != other.requestTimeoutMillis) {
            return false
        }
        if (connectTimeoutMillis != other.connectTimeoutMillis) {
            return false
        }
        if (socketTimeoutMillis != other.socketTimeoutMillis) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Null fields add 0, which matches equals; with all three fields null the hash is 0.
        var result = requestTimeoutMillis?.hashCode() ?: 0
        result = 31 * result + (connectTimeoutMillis?.hashCode() ?: 0)
        result = 31 * result + (socketTimeoutMillis?.hashCode() ?: 0)
        return result
    }

    public companion object {
        // Checks the name of the timeout configuration key
        init {
            HttpTimeoutConfig::class
            try {
                typeOf<HttpTimeoutConfig>()
            } catch (e: Throwable) {
            }
            if ("TimeoutConfiguration".isBlank()) {
                throw IllegalArgumentException("Name can't be blank")
            }
        }

        @JvmStatic
        public fun validateTimeout(timeoutMillis: Long?) {
            timeoutMillis?.let { time ->
                require(time > 0) {
                    "Only positive timeout values are allowed, for infinite timeout use HttpTimeoutConfig.INFINITE_TIMEOUT_MS"
                }
            }
        }
    }
}
