/*
 * Classifies a failed request: the three timeout types are matched on the value from
 * hm.a_2.a(cause), while the cancellation test uses cause as passed in.
 */
package app.io

import java.net.SocketTimeoutException

// Timeouts retry as [result] says; other failures retry unless they are cancellations.
class RetryPredicate(val result: Boolean) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(arg0: Any?, arg1: Any?, arg2: Any?): Any? {
        val context = arg0 as RetryConditionContext
        val request = arg1 as fm.c_2
        val cause = arg2 as Throwable

        val originCause = hm.a_2.a(cause)
        return when (originCause) {
            is RequestTimeoutException, is bm.a_2, is SocketTimeoutException -> this.result
            else -> cause !is java.util.concurrent.CancellationException
        }
    }
}
