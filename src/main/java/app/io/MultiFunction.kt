/*
 * Bundles unrelated two-argument callbacks behind one invoke that casts both arguments according
 * to kind. Many kinds are fold steps over CoroutineContext, taking an accumulator and the next
 * element and returning the new accumulator: counting, joining names, rebuilding a context, and
 * collecting or updating c2_2 elements. Kinds 1, 6 and 7 map a RetryDelayContext and attempt count
 * to a Long, other kinds forward to ad, serializer or JSON helpers, and an unknown kind adds the
 * element as kind 21 does. The RetryConfig constructor always picks kind 1 and keeps nothing from
 * the config.
 */
package app.io

import android.os.Bundle
import com.inmobi.media.ci_2
import com.inmobi.media.zc_2
import com.inmobi.unification.sdk.model.initialization.TimeoutConfigurations
import com.moloco.sdk.internal.publisher.f0_2
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.NativeAd
import com.moloco.sdk.publisher.RewardedInterstitialAd
import com.moloco.sdk.publisher.c
import com.moloco.sdk.publisher.e
import com.moloco.sdk.publisher.h
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.min
import kotlin.math.pow
import kotlin.reflect.KClass
import kotlin.reflect.KType
import org.json.JSONObject
import yn.c2_2

// Two-argument callbacks; [kind] selects which one runs.
class MultiFunction(val kind: Int) : (Any?, Any?) -> Any? {
    constructor(config: RetryConfig) : this(1)

    override fun invoke(arg0: Any?, arg1: Any?): Any? {
        val result: Any?
        when (kind) {
            // Ignores both arguments and returns Unit, leaving the request untouched.
            0 -> {
                val receiver = arg0 as RequestModifyContext
                val request = arg1 as fm.c_2
                result = Unit
            }

            1 -> {
                val context = arg0 as RetryDelayContext
                val count = arg1 as Int
                // Backoff doubles per attempt and is capped at one minute: count 1 gives 1000,
                // count 3 gives 4000, count 7 would give 64000 and is cut to 60000. The delay is
                // added to rn.e_2.c.l().
                val timeMillis = min(1000L * 2.0.pow(count - 1), 60_000.0).toLong()
                result = rn.e_2.c.l() + timeMillis
            }

            2 -> {
                val count = arg0 as Int
                val element = arg1 as CoroutineContext.Element
                // Counts elements without reading them; folding three elements from 0 returns 3.
                result = count + 1
            }

            3 -> {
                val ad = arg0 as RewardedInterstitialAd
                val error = arg1 as MolocoAdError.AdCreateError
                result = h(ad, error)
            }

            4 -> {
                val ad = arg0 as NativeAd
                val error = arg1 as MolocoAdError.AdCreateError
                result = e(ad, error)
            }

            5 -> {
                val ad = arg0 as InterstitialAd
                val error = arg1 as MolocoAdError.AdCreateError
                result = c(ad, error)
            }

            6 -> {
                val context = arg0 as RetryDelayContext
                val count = arg1 as Int
                // Kinds 6 and 7 return 100 whatever the attempt count.
                result = 100L
            }

            7 -> {
                val context = arg0 as RetryDelayContext
                val count = arg1 as Int
                result = 100L
            }

            8 -> {
                val acc = arg0 as String
                val element = arg1 as CoroutineContext.Element
                result =
                    if (acc.isEmpty())
                        element.toString()
                    else
                        "$acc, $element"
            }

            9 -> {
                val context = arg0 as CoroutineContext
                val element = arg1 as CoroutineContext.Element
                // Removing the element's key first makes an element with the same key replace the
                // old one instead of appearing twice.
                val newContext = context.minusKey(element.key)
                result =
                    if (newContext === EmptyCoroutineContext)
                        element
                    else {
                        // need folding
                        val interceptor = newContext[ContinuationInterceptor.Key]
                        // Any ContinuationInterceptor is pulled out and becomes the first argument
                        // of the outer dn.c_2; folding B into {A, I} gives dn.c_2(I, dn.c_2(B,
                        // A)).
                        if (interceptor == null)
                            dn.c_2(element, newContext)
                        else {
                            val left = newContext.minusKey(ContinuationInterceptor.Key)
                            if (left === EmptyCoroutineContext)
                                dn.c_2(interceptor, element)
                            else
                                dn.c_2(interceptor, dn.c_2(element, left))
                        }
                    }
            }

            10 -> {
                // Counts thread context elements; a count of zero yields the element itself
                val countOrElement = arg0
                val element = arg1 as CoroutineContext.Element
                result =
                    if (element is c2_2) {
                        // A non-Int accumulator, such as an element kept earlier, counts as 1, so
                        // folding from 0 over three c2_2 elements gives the element, then 2, then
                        // 3.
                        val count = (countOrElement as? Int) ?: 1
                        if (count == 0)
                            element
                        else
                            count + 1
                    } else
                        countOrElement
            }

            11 -> {
                val previous = arg0 as c2_2?
                val element = arg1 as CoroutineContext.Element
                // Keeps the first c2_2 seen; once previous is non-null, later elements are
                // ignored.
                result =
                    previous ?: (element as? c2_2)
            }

            12 -> {
                val state = arg0 as eo.y_2
                val element = arg1 as CoroutineContext.Element
                // Each c2_2 gets state.a, and its returned old value and the element are stored at
                // the same index d before d advances, so b and c need a slot for every such
                // element.
                if (element is c2_2) {
                    val oldValue = element.updateThreadContext(state.a)
                    state.b[state.d] = oldValue
                    state.c[state.d++] = element
                }
                result = state
            }

            13 -> {
                val key = arg0 as String
                val values = arg1 as Map<String, Any?>
                result = ci_2.a(key, values)
            }

            14 -> result = zc_2.a(arg0 as Bundle, arg1 as String)

            15 -> {
                val json = arg0 as JSONObject
                val value = arg1 as Int
                result = TimeoutConfigurations.a(json, value)
            }

            16 -> {
                val sequence = arg0 as CharSequence
                val index = arg1 as Int
                result = sequence[index]
            }

            17 -> {
                val holder = arg0 as jm.s_2
                val index = arg1 as Int
                result = holder.a[index]
            }

            18 -> {
                val clazz = arg0 as KClass<*>
                val types = arg1 as List<KType>
                // The !! throws NullPointerException when f0_2.M returns null for these types.
                val serializers = f0_2.M(to.a_2.a, types, true)!!
                result = f0_2.D(clazz, serializers, mo.g_2(types, 0))
            }

            19 -> {
                val clazz = arg0 as KClass<*>
                val types = arg1 as List<KType>
                val serializers = f0_2.M(to.a_2.a, types, true)!!
                val serializer = f0_2.D(clazz, serializers, mo.g_2(types, 1))
                // Kinds 18 and 19 differ only in the second argument to mo.g_2, and a null
                // serializer is returned as null instead of being wrapped.
                result = if (serializer != null) a.a_2.B(serializer) else null
            }

            20 -> {
                val value = arg0 as Boolean
                val element = arg1 as CoroutineContext.Element
                result = value
            }

            21 -> {
                // Plus
                result = (arg0 as CoroutineContext) + (arg1 as CoroutineContext.Element)
            }

            else -> {
                val context = arg0 as CoroutineContext
                val element = arg1 as CoroutineContext.Element
                result = context.plus(element)
            }
        }
        return result
    }
}
