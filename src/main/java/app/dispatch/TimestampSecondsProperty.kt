/*
 * Reflective property reference to Timestamp.seconds with the JVM getter signature getSeconds()J;
 * get casts the receiver to Timestamp, so any other receiver throws ClassCastException.
 */
package app.dispatch

import com.google.firebase.Timestamp

import kotlin.jvm.internal.PropertyReference1Impl

class TimestampSecondsProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    PropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        @JvmField val SECONDS = TimestampSecondsProperty(Timestamp::class.java, "seconds", "getSeconds()J", 0)
    }

    override fun get(receiver: Any?): Any? {
        return (receiver as Timestamp).seconds
    }
}
