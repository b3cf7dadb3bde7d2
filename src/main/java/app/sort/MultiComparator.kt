/*
 * Provides one Comparator whose fixed `kind` selects among thirty orderings: kinds 0 to 28 each
 * have a branch, and any other value falls through to a time ordering. Most branches hand both
 * arguments to a static comparison helper for their type, while kinds 5, 7, 8 and the fallback
 * compare inline. Every branch casts both arguments, so an instance must only sort elements of the
 * type its kind expects; a null or mismatched element throws during the sort.
 */
package app.sort

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.android.LayoutIntrinsicsKt
import androidx.media3.datasource.cache.CacheSpan
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.extractor.metadata.mp4.SlowMotionData
import com.applovin.impl.b8_2
import com.applovin.impl.c8_2
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.anrreport.ANRHandler
import com.facebook.internal.instrument.crashreport.CrashHandler
import com.facebook.internal.instrument.errorreport.ErrorReportData
import com.facebook.internal.instrument.errorreport.ErrorReportHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.i0
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.q_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.v_2
import com.tencent.bugly.proguard.nd_2
import com.yandex.div.core.state.DivStatePath
import compat.Platform
import java.util.Comparator
import layout.IntrinsicCandidate
import ranking.RankedItem
import timeline.TimedItem
import yads.b13
import yads.c13
import yads.cf1
import yads.ef0
import yads.hf0
import yads.hj0
import yads.if0
import yads.jt
import yads.kj0
import yads.mo3
import yads.no3
import yads.nx0
import yads.to_2
import yads.uo
import yads.uo3
import yads.vo_2
import yads.xe0
import yads.zr

class MultiComparator(
    @JvmField val kind: Int
) : Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        // No state is kept between calls, so one instance can be shared by any number of sorts of
        // the same element type.
        return when (kind) {
            0 -> DivStatePath.Companion.a(
                o1 as DivStatePath, o2 as DivStatePath
            )

            1 -> LayoutNode.a(
                o1 as LayoutNode, o2 as LayoutNode
            )

            2 -> LayoutIntrinsicsKt.a(
                o1 as IntrinsicCandidate, o2 as IntrinsicCandidate
            )

            3 -> LeastRecentlyUsedCacheEvictor.a(
                o1 as CacheSpan, o2 as CacheSpan
            )

            4 ->
                SlowMotionData.Segment.a(
                    o1 as SlowMotionData.Segment, o2 as SlowMotionData.Segment
                )

            // Higher rank sorts first.
            5 -> (o2 as RankedItem).rank.compareTo(
                (o1 as RankedItem).rank
            )

            6 -> b8_2.b(
                (o1 as c8_2), (o2 as c8_2)
            )

            // The arguments are swapped, so the order is descending by the value `v_2.i` returns;
            // for values 2 and 5 the result is positive and the second item comes first.
            7 -> v_2.i(o2 as i0).compareTo(v_2.i(o1 as i0))

            8 -> {
                // Both items' `h` must be non-null, because `!!` throws NullPointerException
                // otherwise.
                val first = (o1 as q_2).h
                val second = (o2 as q_2).h
                // The order is descending, as in kind 7, because `second` is compared with
                // `first`.
                v_2.i(second!!).compareTo(
                    v_2.i(first!!)
                )
            }

            // Both elements must be non-null Strings, since the non-null casts throw on null.
            9 -> nd_2.b(
                o1 as String, o2 as String
            )

            10 -> c13.a(
                o1 as b13, o2 as b13
            )

            11 -> c13.b(
                o1 as b13, o2 as b13
            )

            12 -> cf1.a(o1 as zr, o2 as zr)

            13 -> hf0.a(
                o1 as hf0, o2 as hf0
            )

            14 -> hf0.b(
                o1 as hf0, (o2 as hf0)
            )

            15 ->
                ef0.a(o1 as List<*>, o2 as List<*>)

            // The elements are cast to Int, so a null element throws before the helper is called.
            16 -> if0.a(
                (o1 as Int),
                (o2 as Int)
            )

            17 -> if0.b(
                (o1 as Int),
                (o2 as Int)
            )

            18 -> xe0.a(o1 as List<*>, o2 as List<*>)

            // This resolves to an `hf0.a` overload taking lists, which is distinct from the one
            // kind 13 uses on `hf0` objects.
            19 -> hf0.a(o1 as List<*>, o2 as List<*>)

            20 -> jt.a(o1 as jt, (o2 as jt))

            21 -> kj0.a(o1 as hj0, o2 as hj0)

            22 -> no3.a(o1 as no3, o2 as no3)

            23 -> to_2.a(o1 as nx0, (o2 as nx0))

            24 -> uo3.a(o1 as mo3, (o2 as mo3))

            25 -> vo_2.a(o1 as uo, o2 as uo)

            26 ->
                ANRHandler.a(
                    o1 as InstrumentData, o2 as InstrumentData
                )

            27 -> CrashHandler.Companion.b(
                o1 as InstrumentData, (o2 as InstrumentData)
            )

            28 -> ErrorReportHandler.c(
                o1 as ErrorReportData, o2 as ErrorReportData
            )

            else -> {
                // Any kind above 28 or below 0 lands here and sorts TimedItems by ascending time;
                // for times 10 and 20 the result is negative, so the item with time 10 comes
                // first.
                val first = (o1 as TimedItem).time
                val second = (o2 as TimedItem).time
                @Suppress("UNUSED_VARIABLE")
                val level = Platform.version
                first.compareTo(second)
            }
        }
    }
}
