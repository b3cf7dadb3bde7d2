/*
 * Wraps a suspend call on receiver as a function of its continuation.
 */
package app.io

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class SuspendCallAdapter(
    receiverCount: Int
    , receiver: Any?
    , declaredOwner: Class<*>?
    , name: String
    , signature: String
    , flags: Int
) : kotlin.jvm.internal.a_2(receiverCount, receiver, declaredOwner, name, signature, flags), (Any?) -> Any? {
    override fun invoke(arg0: Any?): Any? {
        val continuation = arg0 as Continuation<*>
        val outcome = (receiver as rm.e_2).c(continuation)
        // The suspension marker is returned unchanged so the caller suspends; a completed result
        // is dropped and Unit returned.
        if (outcome === COROUTINE_SUSPENDED) {
            return outcome
        }
        return Unit
    }
}
