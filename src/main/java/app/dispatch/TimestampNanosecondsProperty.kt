/*
 * Reflective property reference to Timestamp.nanoseconds with the JVM getter signature
 * getNanoseconds()I; get casts the receiver to Timestamp, so any other receiver throws
 * ClassCastException.
 */
package app.dispatch

import com.google.firebase.Timestamp

import kotlin.jvm.internal.PropertyReference1Impl

class TimestampNanosecondsProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    PropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        @JvmField val NANOSECONDS = TimestampNanosecondsProperty(Timestamp::class.java, "nanoseconds", "getNanoseconds()I", 0)
    }

    override fun get(receiver: Any?): Any? {
        return (receiver as Timestamp).nanoseconds
    }
}
