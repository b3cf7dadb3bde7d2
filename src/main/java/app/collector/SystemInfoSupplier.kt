/*
 * Bundles many unrelated zero-argument suppliers into one Lambda subclass, and the kind code given
 * at construction picks which value invoke returns. The companion holds one shared instance per
 * kind. invoke computes its result again on every call: it may build a new object, reach hidden
 * window classes by reflection, cache the application label or copy registry names. Kinds outside
 * 0 to 22 fall through to 0.
 */
package app.collector

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.media.MediaCodecList
import android.text.TextUtils
import app.db.MetricCollectorC
import app.db.MetricCollectorG
import app.logcat.LogcatArgs
import app.log.LogPrinter
import app.process.AppInfoCache
import app.process.MonitorGlobals
import app.registry.EntryRegistry
import app.sampler.MetricSampler
import app.supply.DumpSupplier
import app.supply.ReportSupplier
import com.tencent.bugly.common.replay.WindowManagerSpy
import com.tencent.bugly.common.replay.WindowSpy
import com.tencent.bugly.common.replay.RecorderThreadFactory
import com.tencent.bugly.common.utils.FileUtil
import com.tencent.bugly.proguard.ah_2
import java.io.File
import java.lang.reflect.Field
import java.util.concurrent.Executors
import kotlin.jvm.internal.Lambda

/**
 * kind selects the invoke branch; arity goes straight to Lambda, and every companion instance
 * passes 0.
 */
class SystemInfoSupplier(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity), () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> 0
        // Each call creates another single-thread scheduled executor, so repeated calls yield
        // separate threads.
        1 -> Executors.newSingleThreadScheduledExecutor(
            RecorderThreadFactory()
        )
        // The path joins the root path, bugly_replay and ah_2.d() with the platform separator;
        // nothing is created on disk here.
        2 -> File(
            FileUtil.getRootPath() + File.separator + "bugly_replay" + File.separator + ah_2.d()
        )
        3 -> Paint()
        // Each call gives a fresh 1x1 ARGB_8888 bitmap.
        4 -> Bitmap.createBitmap(
            1, 1, Bitmap.Config.ARGB_8888
        )
        // Returns the accessible mViews field of the class held by
        // WindowManagerSpy.windowManagerClass, or null when that class is null. A missing field
        // throws NoSuchFieldException to the caller.
        5 -> {
            val clazz = WindowManagerSpy.windowManagerClass
            if (clazz != null) {
                clazz.getDeclaredField("mViews").also {
                    it.isAccessible = true
                }
            } else {
                null
            }
        }
        // Any failure to load the class, including linkage errors, yields null instead of
        // throwing.
        6 -> try {
            Class.forName("android.view.WindowManagerGlobal")
        } catch (e: Throwable) {
            null
        }
        // getInstance is invoked with a null receiver, as a static method; reflection exceptions
        // reach the caller.
        7 -> {
            val clazz = WindowManagerSpy.windowManagerClass
            if (clazz != null) {
                clazz.getMethod("getInstance")?.invoke(null)
            } else {
                null
            }
        }
        8 -> try {
            Class.forName("com.android.internal.policy.DecorView")
        } catch (e: Throwable) {
            null
        }
        // Unlike kind 5, a missing mWindow field is caught here and null is returned.
        9 -> {
            val clazz = WindowSpy.decorViewClass
            var field: Field? = null
            if (clazz != null) {
                try {
                    val declaredField = clazz.getDeclaredField("mWindow")
                    declaredField.isAccessible = true
                    field = declaredField
                } catch (e: NoSuchFieldException) {
                    clazz.toString()
                }
            }
            field
        }
        // A non-empty cached name is returned at once. Otherwise the package manager label is
        // read, stored (an empty string when there is no application or the lookup fails) and
        // logged. An empty stored name makes later calls look it up again.
        10 -> {
            val app: Context? = MonitorGlobals.application
            if (!TextUtils.isEmpty(AppInfoCache.appName)) {
                AppInfoCache.appName
            } else {
                var label: Any? = null
                if (app != null) {
                    try {
                        label = app.packageManager.getApplicationLabel(app.applicationInfo)
                    } catch (th: Throwable) {
                        LogPrinter.logThrowable("RMonitor_common_AppInfo", th)
                    }
                }
                AppInfoCache.appName = (label ?: "").toString()
                LogPrinter.d(
                    "RMonitor_common_AppInfo",
                    "getAppName, name: ${AppInfoCache.appName}"
                )
                AppInfoCache.appName
            }
        }
        11 -> DumpSupplier()
        12 -> ReportSupplier()
        13 -> {
            val names = ArrayList<Any?>()
            // Names are copied into a new list, so entries added to the registry later do not
            // appear in the returned list.
            for (entry in EntryRegistry.primaryEntries) {
                names.add(entry.name)
            }
            names
        }
        14 -> {
            val names = ArrayList<Any?>()
            for (entry in EntryRegistry.secondaryEntries) {
                names.add(entry.name)
            }
            names
        }
        15 -> MetricCollectorC()
        16 -> MetricCollectorG()
        17 -> 1
        18 -> 2
        19 -> 0
        20 -> {
            val logcatArgs = LogcatArgs()
            // logcat arguments: -t 100 prints only the most recent 100 lines, and -v threadtime
            // adds date, time, pid and tid to each line.
            logcatArgs.args = arrayOf(
                "-t",
                "100",
                "-v",
                "threadtime"
            )
            logcatArgs
        }
        21 -> MetricSampler(19)
        // 是否存在 c2.exynos 前缀的编解码器
        22 -> MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.any {
            // Only regular codecs are listed, and the list is queried again on each call. The
            // result is true if any codec name has that prefix.
            it.name.startsWith("c2.exynos")
        }
        else -> 0
    }

    /**
     * One shared instance per kind. DEFAULT_VALUE uses kind 23, which matches no branch and so
     * returns 0. Kinds 0, 17, 18 and 19 return fixed integers.
     */
    companion object {
        @JvmField val ZERO = SystemInfoSupplier(0, 0)
        @JvmField val SCHEDULED_EXECUTOR = SystemInfoSupplier(0, 1)
        @JvmField val BUGLY_REPLAY_PATH = SystemInfoSupplier(0, 2)
        @JvmField val PAINT_SUPPLIER = SystemInfoSupplier(0, 3)
        @JvmField val BITMAP_SUPPLIER = SystemInfoSupplier(0, 4)
        @JvmField val WINDOW_MANAGER_VIEWS = SystemInfoSupplier(0, 5)
        @JvmField val WINDOW_GLOBAL_CLASS = SystemInfoSupplier(0, 6)
        @JvmField val WINDOW_MANAGER_DEFAULT = SystemInfoSupplier(0, 7)
        @JvmField val DECOR_VIEW_CLAZZ = SystemInfoSupplier(0, 8)
        @JvmField val DECOR_WINDOW = SystemInfoSupplier(0, 9)
        @JvmField val APPLICATION_NAME = SystemInfoSupplier(0, 10)
        @JvmField val DUMP_SUPPLIER = SystemInfoSupplier(0, 11)
        @JvmField val REPORT_SUPPLIER = SystemInfoSupplier(0, 12)
        @JvmField val ACTIVITIES = SystemInfoSupplier(0, 13)
        @JvmField val SERVICES = SystemInfoSupplier(0, 14)
        @JvmField val METRIC_PERFORMANCE_C_COLLECTOR = SystemInfoSupplier(0, 15)
        @JvmField val METRIC_PERFORMANCE_G_COLLECTOR = SystemInfoSupplier(0, 16)
        @JvmField val SIGNTYPE_OLD_VER = SystemInfoSupplier(0, 17)
        @JvmField val SIGNTYPE_NEW_VER = SystemInfoSupplier(0, 18)
        @JvmField val GET_PPROCESS_INFO_BY_ACTIVITY = SystemInfoSupplier(0, 19)
        @JvmField val LOGCAT_ARGS_REFERENCE = SystemInfoSupplier(0, 20)
        @JvmField val METRIC_SAMPLER = SystemInfoSupplier(0, 21)
        @JvmField val HAS_EXYNOS_C2 = SystemInfoSupplier(0, 22)
        @JvmField val DEFAULT_VALUE = SystemInfoSupplier(0, 23)
    }
}
