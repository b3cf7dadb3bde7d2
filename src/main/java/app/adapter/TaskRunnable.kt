/*
 * Packs many deferred tasks into one Runnable: each instance stores a kind, a target and an
 * argument, and run casts the pair to the types that kind expects and performs that branch on
 * whichever thread runs it. Most kinds forward to a static helper. The longer branches apply a
 * batched playback-state update, release a gate before a follow-up task, run a multi-step SDK
 * start-up, forward audio events, and run a network call whose outcome goes to a callback. A kind
 * paired with the wrong target or argument fails with ClassCastException.
 */
package app.adapter

import android.content.Context
import android.graphics.Bitmap
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.preference.PreferenceManager
import android.view.WindowInsets
import android.widget.RelativeLayout

import com.android.billingclient.api.c_2
import com.inmobi.ads.AdMetaInfo
import com.inmobi.media.Cj
import com.inmobi.media.Dk
import com.inmobi.media.I2
import com.inmobi.media.J5
import com.inmobi.media.S2
import com.inmobi.media.W1
import com.inmobi.media.ci_2
import com.inmobi.media.eh_2
import com.inmobi.media.fh_2
import com.inmobi.media.gk_2
import com.inmobi.media.i3_2
import com.inmobi.media.l1
import com.inmobi.media.lj_2
import com.inmobi.media.xc_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.smaato.sdk.core.network.Callback
import com.smaato.sdk.core.network.Response
import com.tencent.bugly.common.reporter.IReporter
import com.tencent.bugly.common.reporter.data.ReportData

import util.Assertions

import holders.ValueHolder

import io.appmetrica.analytics.impl.Eb
import io.appmetrica.analytics.impl.L0
import io.appmetrica.analytics.impl.V
import io.appmetrica.analytics.impl.dd_2
import io.appmetrica.analytics.impl.ig_2
import io.appmetrica.analytics.impl.jg_2
import io.appmetrica.analytics.impl.tg_2
import io.appmetrica.analytics.plugins.PluginErrorDetails
import io.bidmachine.Debugger
import io.bidmachine.NetworkRegistry
import io.bidmachine.SessionManager
import io.bidmachine.c1_2
import io.bidmachine.r1_2
import io.bidmachine.u1_2

import java.io.IOException
import java.util.Objects

import playback.PlaybackInfoUpdate

import player.MediaSourceHolder
import player.PlaybackInfo
import player.PlayerImpl
import player.PlaylistTimeline

import media.Timeline

import source.MediaPeriodId

import scheduling.TaskGate

import tasks.ExecutorTaskExecutor

import prefs.PreferenceStore

import logging.Logger

import startup.BackgroundScope
import startup.InitTask

import coroutines.CoroutineLauncher

import analytics.MetricsReporter

import reporting.ReportManager
import reporting.ReportTask

import audio.AudioEventDispatcher

import decoder.DecoderCounters

import sink.AudioSinkEvent

import renderer.AudioRenderer
import renderer.RendererTask

/** Runnable whose body is selected by [kind]. */
class TaskRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // Kinds 0 to 10 forward to static helpers, passing the target and the argument after
            // casting them.
            0 -> Dk.a(target as Dk, argument as AdMetaInfo)
            1 -> J5.a(target as Map<*, *>, argument as Context)
            2 -> J5.a(target as Int, argument as Context)
            3 -> J5.b(target as WindowInsets, argument as Context)
            4 -> W1.a(target as W1, argument as RelativeLayout)
            5 -> ci_2.d(target as ci_2, argument as String)
            6 -> fh_2.a(target as (Any?) -> Any?, argument as eh_2)
            7 -> i3_2.a(target as S2, argument as i3_2)
            8 -> l1.a(target as l1, argument as gk_2)
            9 -> lj_2.a(target as Cj, argument as Bitmap)
            10 -> xc_2.a(target as I2, argument as xc_2)
            11 -> {
                val player = target as PlayerImpl
                val update = argument as PlaybackInfoUpdate
                // Acknowledgements accumulate across updates, and the state is applied only once
                // the pending count reaches zero; e.g. 3 pending minus an update carrying 1 leaves
                // 2, so nothing is applied yet.
                player.pendingOperationAcks -= update.operationAcks
                if (update.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason
                    // The flag persists across partial updates, so a discontinuity from an earlier
                    // update is still reported when the last acknowledgement arrives; the newest
                    // reason wins.
                    player.pendingDiscontinuity = true
                }
                if (player.pendingOperationAcks == 0) {
                    val newTimeline = (update.playbackInfo as PlaybackInfo).timeline
                    // Going from a non-empty timeline to an empty one resets the masking window
                    // index to -1 and its position to 0.
                    if (!player.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                        player.maskingWindowIndex = -1
                        player.maskingWindowPositionMs = 0
                    }
                    if (!newTimeline.isEmpty()) {
                        val list = (newTimeline as PlaylistTimeline).timelines.toList()
                        // The new timeline must be a PlaylistTimeline with one child per media
                        // source holder, or the cast or checkState fails; each holder then takes
                        // the child at its own index.
                        Assertions.checkState(list.size == player.mediaSourceHolders.size)
                        for (index in 0..list.size - 1) {
                            (player.mediaSourceHolders[index] as MediaSourceHolder).timeline = list[index] as Timeline
                        }
                    }
                    var positionDiscontinuity = false
                    // Stays at this initial value unless a position discontinuity is found below.
                    var discontinuityPositionUs = -9223372036854775807L
                    if (player.pendingDiscontinuity) {
                        // A discontinuity counts only if the period changed or the requested
                        // content position differs from the current position.
                        positionDiscontinuity = (update.playbackInfo as PlaybackInfo).periodId != player.playbackInfo.periodId || (update.playbackInfo as PlaybackInfo).requestedContentPositionUs != player.playbackInfo.positionUs
                        if (positionDiscontinuity) {
                            // Empty timelines and ad periods use the requested position as is;
                            // otherwise getPeriodByUid fills player.period and its window offset
                            // is added, e.g. 2,000,000 plus 500,000 gives 2,500,000 us.
                            discontinuityPositionUs = if (newTimeline.isEmpty() || (update.playbackInfo as PlaybackInfo).periodId.isAd()) {
                                (update.playbackInfo as PlaybackInfo).requestedContentPositionUs
                            } else {
                                val info = update.playbackInfo as PlaybackInfo
                                val period = player.period
                                newTimeline.getPeriodByUid(info.periodId.periodUid, period)
                                info.requestedContentPositionUs + period.positionInWindowUs
                            }
                        }
                    }
                    // Cleared before updatePlaybackInfo, so the next batch starts without a
                    // pending discontinuity; the pending reason is left as it is.
                    player.pendingDiscontinuity = false
                    player.updatePlaybackInfo((update.playbackInfo as PlaybackInfo), 1, positionDiscontinuity, player.pendingDiscontinuityReason, discontinuityPositionUs, -1, false)
                }
            }
            12 -> {
                val gate = target as TaskGate
                val next = argument as Runnable?
                gate.running.set(false)
                next?.run()
            }
            13 -> Eb.a(target as Eb, argument as V)
            14 -> L0.a(target as L0, argument as PluginErrorDetails)
            15 -> dd_2.a(target as dd_2, argument as MutableList<*>)
            16 -> ig_2.a(target as jg_2, argument as tg_2)
            17 -> jg_2.b(target as tg_2, argument as Throwable)
            18 -> {
                val manager = target as io.bidmachine.w0
                val context = argument as Context
                // Any Throwable in the start-up sequence is logged and stops all the remaining
                // steps.
                try {
                    Debugger.setup(context)
                    val settings = manager.k
                    val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                    // The listener is registered before the loop below, which calls settings.a for
                    // the first seven keys of r1_2.i.
                    defaultSharedPreferences.registerOnSharedPreferenceChangeListener(settings.a)
                    val keys = r1_2.i
                    for (index in 0 until 7) {
                        settings.a(defaultSharedPreferences, keys[index])
                    }
                    val registrar = manager.n
                    // compareAndSet lets only the first caller for this registrar schedule the
                    // task, and the flag stays set even if execute throws.
                    if (registrar.a.compareAndSet(false, true)) {
                        val taskExecutor = c1_2.t()
                        val task = io.bidmachine.z(0, context, registrar)
                        val executorTaskExecutor = taskExecutor as ExecutorTaskExecutor
                        try {
                            executorTaskExecutor.executor.execute(task)
                        } catch (e: Throwable) {
                            // Scheduling failures are ignored.
                        }
                    }
                    val listenerHub = manager.A
                    val owner = listenerHub.owner as ValueHolder
                    // A null owner throws here; the outer catch logs it and every later step is
                    // skipped.
                    Objects.requireNonNull(owner)
                    listenerHub.addListener(u1_2(owner, 0))
                    // Only when manager.z is 0: reads first_app_launch_ms, saves the current time
                    // if nothing was stored, and copies the result into manager.z, so the saved
                    // value is kept across runs.
                    if (manager.z == 0L) {
                        val preferences = com.moloco.sdk.internal.publisher.f0_2.B(context)
                        var firstLaunchMs = PreferenceStore.getLong(preferences, "first_app_launch_ms", 0L)
                        if (firstLaunchMs == 0L) {
                            firstLaunchMs = System.currentTimeMillis()
                            PreferenceStore.putLong(preferences, "first_app_launch_ms", firstLaunchMs)
                        }
                        manager.z = firstLaunchMs
                    }
                    manager.q.initialize(context)
                    NetworkRegistry.registerCoreNetworks()
                    NetworkRegistry.initializeNetworksAsync(context, null)
                    manager.c()
                    manager.A.start()
                    Logger.log("BidMachine", "Init Kt")
                    // The InitTask is launched last, after the networks and the listener hub have
                    // been started.
                    CoroutineLauncher.launch(BackgroundScope.scope, null, null, InitTask(2, null), 3)
                } catch (e: Throwable) {
                    Logger.logError(e)
                }
            }
            19 -> SessionManager.a(target as SessionManager, argument as Context)
            20 -> InMobiSdk.b(target as SdkInitializationListener, argument as String)
            21 -> MetricsReporter.reportNetworkEvent(target as MetricsReporter, argument as NetworkEvent)
            22 -> MetricsReporter.reportPlaybackMetrics(target as MetricsReporter, argument as PlaybackMetrics)
            23 -> MetricsReporter.reportTrackChangeEvent(target as MetricsReporter, argument as TrackChangeEvent)
            24 -> MetricsReporter.reportPlaybackStateEvent(target as MetricsReporter, argument as PlaybackStateEvent)
            25 -> MetricsReporter.reportPlaybackErrorEvent(target as MetricsReporter, argument as PlaybackErrorEvent)
            26 -> {
                val reportData = target as ReportData
                val callback = argument as IReporter.ReportCallback
                // Queues a ReportTask that carries the report strategy's priority together with
                // the data and the callback.
                ReportManager.queue.offer(ReportTask(reportData.reportStrategy.priority, reportData, callback))
            }
            27 -> {
                val dispatcher = target as AudioEventDispatcher
                synchronized(argument as DecoderCounters) {}
                val listener = dispatcher.listener
                val collector = listener.player.analyticsCollector
                // Sends the analytics collector event 1013, stamped with an event time generated
                // for the current period id in its queue.
                collector.sendEvent(collector.generateEventTime(collector.periodQueue.currentPeriodId as MediaPeriodId), 1013, io.bidmachine.h(29))
            }
            28 -> {
                val holder = target as ValueHolder
                val event = argument as AudioSinkEvent
                val dispatcher = (holder.value as AudioRenderer).eventDispatcher
                val handler = dispatcher.handler
                // With no handler the event is dropped; otherwise the RendererTask runs later on
                // the handler's thread.
                handler?.post(RendererTask(dispatcher, event, 2))
            }
            else -> {
                val call = target as c_2
                val callback = argument as Callback
                try {
                    val response: Response = call.a()
                    try {
                        // If onResponse throws, the response is closed first and any close error
                        // is attached as suppressed before the exception is rethrown.
                        callback.onResponse(call, response)
                    } catch (e: Throwable) {
                        try {
                            response.close()
                        } catch (closeError: Throwable) {
                            e.addSuppressed(closeError)
                        }
                        throw e
                    }
                    response.close()
                } catch (e: Exception) {
                    // Reports the first IOException in the cause chain.
                    var cause: Throwable? = e
                    while (cause != null && cause !is IOException) {
                        cause = cause.cause
                    }
                    // Any Exception, whether from call.a() or from onResponse, ends here; e.g. a
                    // RuntimeException caused by a SocketTimeoutException passes the latter, and a
                    // chain with no IOException gets a new one. Errors are not caught.
                    val failure = cause as? IOException ?: IOException(Throwable("Unknown Error"))
                    callback.onFailure(call, failure)
                }
            }
        }
    }
}
