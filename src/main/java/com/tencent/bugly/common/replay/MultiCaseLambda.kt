/*
 * Bundles ten unrelated one-argument functions into one class. The integer kind picks the branch
 * that runs on each invoke, and captured supplies the object that branch reads or changes. Kinds 0
 * to 9 each have their own case, and any other value falls into the final branch. Each branch
 * casts both its argument and captured to the types it expects, so a mismatched pairing fails with
 * a ClassCastException on its first call.
 */
package com.tencent.bugly.common.replay

import com.moloco.sdk.internal.publisher.f0_2
import fl.s_2
import java.io.IOException
import java.lang.ref.WeakReference
import xk.w0
import ym.j_2
import yp.c1_2
import yp.g0
import yp.j0_2
import yp.k2_2
import zp.o_2

// Function object whose behaviour is selected by [kind]; [captured] holds the value it works on.
internal class MultiCaseLambda(
    private val captured: Any?,
    private val kind: Int
) : (Any?) -> Any? {

    /**
     * Kind 7 only forwards its argument, so this makes a wrapper that calls function with a c1_2.
     */
    constructor(function: (Any?) -> Any?) : this(function, 7)

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            // A cleared reference gives null, so it matches only when captured is null too.
            0 -> (o as WeakReference<*>).get() == captured
            1 -> {
                o as IOException
                captured as cp.g_2
                captured.k = true
                Unit
            }
            2 -> {
                o as String
                val file = (captured as s_2).f(o)
                // Returns null when the lookup f gives null; otherwise it pairs the key with its
                // result.
                if (file != null) j_2(o, file) else null
            }
            3 -> {
                o as eb.c_2
                // A missing key reads as 0.
                o.d = (captured as android.content.SharedPreferences).getInt("count_plugin_" + o.a, 0)
                Unit
            }
            4 -> {
                // This cast is nullable, so unlike kind 1 this case also accepts a null argument.
                o as IOException?
                captured as l.d
                captured.l = true
                Unit
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val list = o as List<xk.p_2>
                captured as lk.e_2
                if (captured.a()) {
                    var frozenWeight = 0.0
                    var totalWeight = 0.0
                    for (item in list) {
                        val weight = item.b.c
                        if (item.a) {
                            frozenWeight += weight
                        }
                        totalWeight += weight
                    }
                    // The list counts as broken when the frozen share of the weight reaches c.f. A
                    // zero total counts as 0. For example, 2 frozen out of 5 total gives 0.4,
                    // which is broken when c.f is 0.4 or less.
                    val isBroken = (if (totalWeight == 0.0) 0.0 else (frozenWeight / totalWeight)) >= captured.c.f
                    if (!captured.c.c || isBroken) {
                        val result = xk.s_2(
                            if (isBroken) 1.0 else 0.0,
                            captured.a,
                            captured.b,
                            System.currentTimeMillis() - captured.k,
                            list
                        )
                        // Unless c.d is set, a result already held in f is neither added nor sent
                        // again.
                        if (captured.c.d || !captured.f.contains(result)) {
                            captured.f.add(result)
                            if (captured.a()) {
                                f0_2.j("BrokenCreativeDetector", "Notify detector result: %s", result)
                                val bridge = captured.d_3.b
                                // Delivery is skipped while bridge.c.e is set or when i is null.
                                if (!bridge.c.e.get()) {
                                    bridge.i?.i(result)
                                }
                            }
                        }
                    }
                    // c() runs when the outcome fits the mode in c.e: broken for ValidCreative,
                    // not broken for BrokenCreative, or any outcome for Never. Otherwise only flag
                    // i is set.
                    if ((captured.c.e == w0.ValidCreative && isBroken) || (captured.c.e == w0.BrokenCreative && !isBroken) || captured.c.e == w0.Never) {
                        captured.c()
                    } else {
                        captured.i.set(true)
                    }
                }
                Unit
            }
            6 -> {
                o as j0_2
                ((captured as bj.j_2).c as Iterable<*>).any { matcher ->
                    matcher as vb.b_2
                    // Mode 0 tests o.b() for set membership, and other modes run b as a predicate.
                    // An empty matcher list gives false.
                    when (matcher.a) {
                        0 -> (matcher.b as Set<*>).contains(o.b())
                        else -> {
                            @Suppress("UNCHECKED_CAST")
                            (matcher.b as (Any?) -> Any?).invoke(o) as Boolean
                        }
                    }
                }
            }
            7 -> {
                o as c1_2
                @Suppress("UNCHECKED_CAST")
                (captured as (Any?) -> Any?).invoke(o)
            }
            8 -> {
                o as g0
                val referenceSystemUptimeMillis = captured as Long?
                val className = o.f()
                // A null captured leaves both durations null.
                val watchDurationMillis = referenceSystemUptimeMillis?.let {
                    val uptimeMillis = o.d(className, "watchUptimeMillis")!!.c.h()!!
                    it - uptimeMillis
                }
                val retainedDurationMillis = referenceSystemUptimeMillis?.let {
                    val retainedUptimeMillis = o.d(className, "retainedUptimeMillis")!!.c.h()!!
                    // A stored -1 is kept as -1 and is not subtracted.
                    if (retainedUptimeMillis != -1L) referenceSystemUptimeMillis - retainedUptimeMillis else -1L
                }
                val key = o.d(className, "key")!!.c.m()!!
                // Tries description, then name, and falls back to the fixed label when both are
                // absent.
                val name = (o.d(className, "description") ?: o.d(className, "name"))?.c?.m() ?: "Unknown (legacy)"
                val referent = o.d("java.lang.ref.Reference", "referent")!!.c.c as k2_2
                o_2(
                    referent,
                    key,
                    name,
                    watchDurationMillis,
                    retainedDurationMillis
                )
            }
            9 -> {
                o as zp.b_2
                o.f()
                // The count is masked to 16 unsigned bits, so a stored -1 gives 65535.
                var dataCount = o.e().toInt() and 0xFFFF
                while (dataCount-- > 0) {
                    // Each step moves a forward by captured.b and returns true early when the byte
                    // there equals 2. Using up every step gives false.
                    o.a = o.a + (captured as zp.e_2).b
                    if (o.a().toInt() and 0xFF == 2) return true
                }
                false
            }
            else -> {
                val i = (o as Number).toInt()
                captured as v3.p_2
                // For example, c=4, d=8 and i=2 give an index of 20 and a start of 16.
                val index: Int = captured.c + i * captured.d
                val line: ByteArray = captured.g as ByteArray
                val start: Int = i * captured.d
                // Flag b picks q0 or p0 on the same bytes.
                val raw = if (captured.b) pn.a_2.q0(start, line) else pn.a_2.p0(start, line).toLong()
                bq.e_2(raw, zp.a_2(line, index, captured.f, captured.b))
            }
        }
    }

}
