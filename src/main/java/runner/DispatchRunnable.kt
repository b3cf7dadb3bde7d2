/*
 * A single Runnable type carries many different deferred actions: run picks one by kind and casts
 * payload to the type that action expects. Most kinds are a single forwarding call on the payload.
 * Kind 2 uploads collected statistics and schedules the reporter's upload task again, and kind 7
 * resets a bandwidth meter when the network type changes. Kind 27 creates an audio session id and
 * posts it back through the session's handler, and kind 28 delivers a pending player message. The
 * runnable keeps only its two constructor values, so all context comes from the payload.
 */
package runner

import ads.RewardedShowTask

import app.cache.CacheEditor

import app.log.LogPrinter

import android.content.Context
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils

import androidx.work.impl.workers.ConstraintTrackingWorker

import bandwidth.BandwidthListener

import base.CommonUtils

import com.chartboost.sdk.impl.dl_2
import com.chartboost.sdk.impl.kc
import com.chartboost.sdk.impl.lk_2
import com.google.android.material.carousel.CarouselLayoutManager
import com.inmobi.ads.InMobiAudio
import com.inmobi.media.A0
import com.inmobi.media.D4
import com.inmobi.media.M8
import com.inmobi.media.Q5
import com.inmobi.media.Sn
import com.inmobi.media.W1
import com.inmobi.media.ci_2
import com.inmobi.media.hi_2
import com.inmobi.media.mo_2
import com.inmobi.media.z2
import com.smaato.sdk.rewarded.view.RewardedAdDelegate
import com.yandex.div.core.view2.Div2View
import com.yandex.div.core.view2.DivVisibilityActionTracker
import com.yandex.div.core.view2.animations.DivTransitionHandler

import dispatch.DispatchTask

import jobs.JobEvent
import jobs.PendingJob

import player.AudioOutputReceiver
import player.PendingMessage
import player.PlaybackFailure
import player.PlayerCore

import playback.NetworkListenerTask
import playback.PlaybackLog
import playback.PlaybackUtil
import playback.TaskHandler

import report.ReportManager

import sound.AudioServiceAccess

import stats.DumpSupplier
import stats.ReportArchive
import stats.ReportSupplier
import stats.StatisticsEvent

import java.util.Locale

/**
 * kind and the runtime type of payload must agree, or run throws ClassCastException.
 */
class DispatchRunnable(val payload: Any?, val kind: Int) : Runnable {

    /**
     * This constructor takes kind first and the payload third, unlike the primary constructor's
     * order.
     */
    constructor(kind: Int, source: Any?, payload: Any?) : this(payload, kind)

    override fun run() {
        when (kind) {
            // This kind and the other one-line kinds below only hand the payload to a single call.
            0 -> RewardedAdDelegate.n(payload as RewardedAdDelegate)
            1 -> DumpSupplier.submit(payload as ArrayList<Any?>, true)
            2 -> {
                val statisticsReporter = payload as ReportSupplier
                // The reporter keeps its events in a map whose values are StatisticsEvent, and
                // only each event's record is sent.
                val data = statisticsReporter.eventMap
                if (LogPrinter.errorEnabled) {
                    LogPrinter.logger.v("RMonitor_sla_StatisticsReporter", "upload statistics data")
                }
                // With no events, nothing is uploaded, but the code still reaches the rescheduling
                // step below.
                if (data.isEmpty()) {
                    LogPrinter.logger.d("RMonitor_sla_StatisticsReporter", "statistics data is empty , wait next upload")
                } else {
                    val statsList = ArrayList<Any?>()
                    val iterator = data.values.iterator()
                    while (iterator.hasNext()) {
                        statsList.add((iterator.next() as StatisticsEvent).record)
                    }
                    val supplier = DumpSupplier.instance
                    CommonUtils.instance()
                    // The map is cleared and the archive told only when the upload returns true,
                    // so after a failed upload the same events are sent on the next run.
                    if (DumpSupplier.upload(statsList)) {
                        data.clear()
                        ReportArchive.onUploaded(statsList)
                    }
                }
                val manager = ReportManager.instance
                // 600000 ms is ten minutes, and the reporter's upload task is posted again on both
                // the empty and the non-empty path.
                ReportManager.postDelayed(statisticsReporter.uploadTask, 600000L)
            }
            3 -> {
                val task = payload as PendingJob
                // The event is dispatched before notifyDone, so the listener hears of completion
                // only after the dispatch call returns.
                task.dispatch(task.currentId(), 1028, JobEvent(9))
                task.listener.notifyDone()
            }
            4 -> (payload as RewardedShowTask).owner.rewardedAdDelegate.showAd()
            5 -> Div2View.a(payload as Div2View)
            6 -> DivVisibilityActionTracker.a(payload as DivVisibilityActionTracker)
            7 -> {
                val task = payload as NetworkListenerTask
                // If the referenced listener is gone, get returns null and the task does nothing.
                val listener = task.listenerRef.get() as BandwidthListener?
                if (listener != null) {
                    val networkType = task.observer.getNetworkType()
                    val meter = listener.meter
                    // Holding the meter's lock makes the type check and the reset below one step
                    // for any other code that also locks the meter.
                    synchronized(meter) {
                        val previousType = meter.networkType
                        // The code goes on only if the meter has no type yet (0) or resets on type
                        // changes, and also only if the type changed or no country is known. For
                        // example, previous type 2 with reset off is left alone even when the new
                        // type is 5.
                        if ((previousType == 0 || meter.resetOnNetworkTypeChange) && (previousType != networkType || meter.countryCode == null)) {
                            meter.networkType = networkType
                            // Network types 0, 1 and 8 are recorded but keep the current estimate
                            // and sample state.
                            if (networkType != 1 && networkType != 0 && networkType != 8) {
                                // The country code is looked up once and then kept on the meter.
                                if (meter.countryCode == null) {
                                    val context = meter.context
                                    val sdkInt = PlaybackUtil.sdkInt
                                    val telephonyManager = context?.getSystemService("phone") as TelephonyManager?
                                    val networkCountryIso: String? = telephonyManager?.networkCountryIso
                                    val countryCode: String?
                                    if (context == null || telephonyManager == null || TextUtils.isEmpty(networkCountryIso)) {
                                        countryCode = CommonUtils.normalizeCountry(Locale.getDefault().country)
                                    }
                                    else countryCode = CommonUtils.normalizeCountry(networkCountryIso)
                                    meter.countryCode = countryCode
                                }
                                // The estimate restarts from the initial value for the new network
                                // type, not from the last measured value.
                                meter.bitrateEstimate = meter.initialEstimate(networkType)

                                val nowMs = SystemClock.elapsedRealtime()
                                var sampleElapsedMs: Long = 0
                                // Elapsed time counts only while streams are active; with
                                // streamCount 0 the pending sample is reported as 0 ms.
                                if (meter.streamCount > 0) {
                                    sampleElapsedMs = nowMs - meter.sampleStartTimeMs
                                }
                                val sampleElapsed = sampleElapsedMs.toInt()
                                // The unfinished sample is reported with the new estimate before
                                // the counters are reset below.
                                meter.maybeNotifySample(sampleElapsed, meter.sampleBytesTransferred, meter.bitrateEstimate)
                                meter.sampleStartTimeMs = nowMs
                                meter.sampleBytesTransferred = 0L
                                meter.totalElapsedTimeMs = 0L
                                meter.totalBytesTransferred = 0L
                                // Clearing the samples and weight drops all history; sortOrder -1
                                // and index 0 put the percentile back in its starting state.
                                val percentile = meter.slidingPercentile
                                percentile.samples.clear()
                                percentile.sortOrder = -1
                                percentile.nextSampleIndex = 0
                                percentile.totalWeight = 0
                            }
                        }
                    }
                }
            }
            8 -> DivTransitionHandler.a(payload as DivTransitionHandler)
            9 -> InMobiAudio.a(payload as InMobiAudio)
            10 -> ConstraintTrackingWorker.a(payload as ConstraintTrackingWorker)
            11 -> com.chartboost.sdk.impl.d.a(payload as com.chartboost.sdk.impl.d)
            12 -> dl_2.k(payload as dl_2)
            13 -> kc.a(payload as kc)
            14 -> lk_2.a(payload as lk_2)
            15 -> (payload as CarouselLayoutManager).requestLayout()
            16 -> A0.a(payload as A0)
            17 -> D4.a(payload as D4)
            18 -> M8.a(payload as Q5)
            19 -> Sn.c(payload as Sn)
            20 -> W1.a(payload as W1)
            21 -> ci_2.a(payload as ci_2)
            22 -> hi_2.a(payload as hi_2)
            23 -> mo_2.a(payload as mo_2)
            24 -> z2.a(payload as z2)

            25 -> {
                val task = payload as CacheEditor
                val context = task.delegate as Context
                // The receiver stored in writtenFlags is unregistered from the Context stored in
                // delegate.
                context.unregisterReceiver(task.writtenFlags as AudioOutputReceiver)
            }
            26 -> {
                val task = payload as AudioOutputReceiver
                val player = task.owner
                // When the state is not enabled, this kind does nothing.
                if (task.state.enabled)
                    player.controller.updatePlayWhenReady(3, false)
            }
            27 -> {
                val task = payload as PlayerCore
                val sessionState = task.sessionState
                val context = task.context
                val sdkInt = PlaybackUtil.sdkInt
                // The new id is stored on the session state before the task is posted, so the
                // state already holds it when the posted task runs.
                val sessionId: Int = AudioServiceAccess.getAudioManager(context).generateAudioSessionId()
                sessionState.sessionId = sessionId
                (sessionState.handler as TaskHandler).post(DispatchTask(14, sessionState, sessionId))
            }
            28 -> deliverMessage()
            else -> (payload as io.appmetrica.analytics.impl.e_2).a()
        }
    }

    /**
     * markProcessed(true) sits in a finally block, so the message is marked processed even when
     * handleMessage throws. A PlaybackFailure is logged and then rethrown wrapped in
     * RuntimeException, so it reaches the thread running this.
     */
    private fun deliverMessage() {
        val msg = payload as PendingMessage
        try {
            synchronized(msg) {}
            try {
                msg.target.handleMessage(msg.type, msg.content)
            } finally {
                msg.markProcessed(true)
            }
        } catch (failure: PlaybackFailure) {
            PlaybackLog.error("Unexpected error delivering message on external thread.", failure)
            throw RuntimeException(failure)
        }
    }
}
