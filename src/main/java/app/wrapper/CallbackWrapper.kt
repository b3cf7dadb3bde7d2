/*
 * Adapts one untyped target object to several callback interfaces. Each override casts target to
 * the single type it needs and forwards to it, so a given instance only serves the interfaces that
 * match its target; any other call throws ClassCastException. The secondary constructor picks the
 * target from an integer code. sizeOf walks a heap graph held in target and sums object and array
 * sizes, recursing into referenced objects.
 */
package app.wrapper

import app.task.AdCache
import app.task.AdLoadTask
import adload.AdPlacement
import adload.Listener
import app.ad.view.AdComponentView
import android.view.WindowManager
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import sample.e_2
import display.DisplayApplier
import java.util.EnumMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import app.media.AdsMediaUtils
import playerevents.CompleteEvent
import registry.Unregistrable
import rewarded.LoadedAd
import rewarded.RewardedAdWrapper
import s1.j_2
import s6.d
import screen.DisplayHolder
import ad.view.Dismissable
import yp.a1_2
import yp.b2_2
import yp.c2_2
import yp.f0_2
import yp.g0
import yp.h0_2
import yp.i0
import yp.k2_2
import yp.l0_2
import yp.r0_2
import yp.s0
import yp.t0_2
import yp.u0_2
import yp.v0
import yp.w0
import yp.x0
import yp.y0_2
import yp.z0
import zp.t_2

class CallbackWrapper(
    val target: Any?
): Listener, Unregistrable, DisplayApplier, OnUserEarnedRewardListener, d, Dismissable {

    /**
     * Code 5 gives a single-thread executor, 10 gives z6.f(0), and every other value gives
     * AdsMediaUtils, so an unknown code never fails here.
     */
    constructor(type: Int): this(
        when (type) {
            5 -> Executors.newSingleThreadExecutor()
            10 -> z6.f(0)
            else -> AdsMediaUtils()
        }
    )

    /**
     * Only valid when target is an AdComponentView; dismissal is reported to its listeners as a
     * completion event.
     */
    override fun dismiss() {
        (target as AdComponentView).eventEmitter.emit(CompleteEvent.OnComplete)
    }

    override fun unregister() {
    }

    override fun b(contents: String?, format: Int, hints: EnumMap<*, *>?): v6.b_2 {
        // require throws IllegalArgumentException for any format other than 15, before target is
        // touched.
        require(format == 15) { "Can only encode UPC-A, but got " + net.pubnative.lite.sdk.a_2.w(format) }
        // Prepends a zero digit and delegates to target's encoder with format 8.
        return (target as z6.f).b("0$contents", 8, hints)
    }

    /**
     * Returns the byte size of the heap object with the given id; a string also counts its value array.
     */
    fun sizeOf(ref: Long): Int {
        val graph = target as j_2
        // Each branch derives a size from a different record kind; the when is used as an
        // expression, so every kind must return an Int.
        return when (val record = graph.k(ref)) {
            is g0 -> {
                if (record.f() == "java.lang.String") {
                    val dataField = record.d("java.lang.String", "value")
                    // A value id of 0 is treated as no array, so only the instance size is
                    // counted.
                    val valueId = when (val holder = dataField?.c?.c) {
                        is k2_2 -> holder.b.takeIf { it != 0L }
                        else -> null
                    }
                    record.e().d.c + (valueId?.let { sizeOf(it) } ?: 0)
                } else {
                    record.e().d.c
                }
            }

            is h0_2 -> {
                val indexed = record.d
                val arrayGraph = record.c
                if (arrayGraph.f(indexed.b) in t_2.a) {
                    // Every non-null element is counted at the size of the first non-null one.
                    val elementIds = record.c().a
                    // Base size is slot count times the graph's d_3; for example 10 slots with d_3
                    // of 4 give 40.
                    val baseSize = elementIds.size * (graph.f as l0_2).d_3
                    val firstId = elementIds.firstOrNull { it != 0L }
                    if (firstId != null) {
                        // With 3 non-null slots whose first target has size 24, the result is 24 *
                        // 3 + 40 = 112.
                        sizeOf(firstId) * elementIds.count { it != 0L } + baseSize
                    } else {
                        baseSize
                    }
                } else {
                    val address = record.e
                    val elementSize = (arrayGraph.f as l0_2).d_3
                    // A cached record supplies the element count directly; otherwise the count is
                    // read from memory.
                    val cached = (arrayGraph.d_3 as e_2).b(address) as r0_2?
                    if (cached != null) {
                        cached.a.size * elementSize
                    } else {
                        // Reads the element count stored after the array header.
                        val count = (arrayGraph.g as c2_2).a(indexed.a + elementSize + 4L, 4L, yp.b_2.l) as Number
                        count.toInt() * elementSize
                    }
                }
            }

            is i0 -> {
                val arrayGraph = record.c
                val address = record.e
                val indexed = record.d
                // Cached arrays multiply their length by a fixed width of 1, 2, 4 or 8 chosen by
                // record type.
                when (val cached = (arrayGraph.d_3 as e_2).b(address) as a1_2?) {
                    is s0 -> cached.a.size
                    is u0_2 -> cached.a.size * 2
                    is w0 -> cached.a.size * 4
                    is v0 -> cached.a.size * 8
                    is t0_2 -> cached.a.size
                    is z0 -> cached.a.size * 2
                    is x0 -> cached.a.size * 4
                    is y0_2 -> cached.a.size * 8
                    null -> {
                        // Reads the element count stored after the array header.
                        val count = (arrayGraph.g as c2_2).a(indexed.b + (arrayGraph.f as l0_2).d_3 + 4L, 4L, yp.b_2.n) as Number
                        // Uncached arrays take the width from the b2_2 entry at index indexed.a.
                        count.toInt() * b2_2.values()[indexed.a].c
                    }
                }
            }

            is f0_2 -> record.d.d.toInt()
        }
    }

    override fun applyDisplay(holder: DisplayHolder) {
        // Passes the window manager's default display to the holder.
        holder.setDisplay((target as WindowManager).defaultDisplay)
    }

    override fun onAdLoaded() {
        // Stores the loaded ad under its placement key; put replaces any ad already cached for
        // that key.
        val task = target as AdLoadTask
        ((task.cache as AdCache).ads as ConcurrentHashMap<Any, Any>).put((task.placement as AdPlacement).key, task.ad as LoadedAd)
    }

    /**
     * Forwards the reward event to the wrapper's listener without passing the RewardItem on.
     */
    override fun onUserEarnedReward(item: RewardItem) {
        (target as RewardedAdWrapper).listener.onUserEarnedReward()
    }
}
