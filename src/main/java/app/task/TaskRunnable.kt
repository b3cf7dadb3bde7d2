/*
 * Runs one of many unrelated one-shot jobs, chosen by an integer code, against a single target
 * object that each branch casts to the type it expects. The primary constructor binds the target
 * and the code. The two secondary constructors fix the code at 27 and 25 for a preferences editor
 * and an ad holder. A target that does not match its code fails with ClassCastException inside
 * run(), which only some branches catch. Branches 7 and 23 can hand the same instance back to an
 * executor or a view to run again, and any code with no branch of its own falls through to the
 * else branch.
 */
package app.task

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.BitmapDrawable
import android.os.Debug
import android.text.TextUtils
import android.view.WindowManager
import android.widget.ImageView
import androidx.customview.widget.ViewDragHelper
import bridge.AdViewHolder
import bridge.ImageBindTask
import bridge.MraidControllerHolder
import callbacks.ResultCallback
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.loopj.android.http.f
import com.smaato.sdk.core.util.Objects
import com.smaato.sdk.richmedia.mraid.RepeatableActionScheduler
import com.tencent.bugly.proguard.k0_2
import com.tencent.bugly.proguard.q0_2
import com.tencent.rmonitor.base.thread.trace.QuickJavaThreadTrace
import consumers.ConsumerDispatch
import continuations.ContinuationDispatch
import controls.CountdownControl
import controls.CountdownTicker
import controls.ProgressIndicator
import controls.RefreshScheduler
import controls.ViewGroupUtils
import diagnostics.ErrorDetails
import errorreport.ErrorCategory
import errorreport.ErrorCode
import errorreport.ErrorReporter
import errors.AdErrors
import holders.AdHolder
import http.HttpTask
import net.http.Logger
import net.http.TaskState
import ignite.IgniteServiceBinder
import ignitelog.IgniteLog
import installations.InstallationsApi
import io.bidmachine.AdRequest
import io.bidmachine.c1_2
import io.bidmachine.n1
import io.bidmachine.nativead.view.VideoPlayerActivity
import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level
import jobs.JobWrapper
import app.lifecycle.ActivityTracker
import loading.LoadRequest
import app.log.LogPrinter
import monitor.ConfigChangeMonitor
import monitor.LaunchMonitor
import monitor.TriggerType
import mraid.MraidBanner
import mraid.MraidController
import mraid.MraidInterstitial
import mraid.MraidViewState
import mraidtasks.MraidViewCallback
import owners.AdOwner
import realtime.BackoffMetadata
import realtime.RealtimeClient
import reporting.EventReporter
import reports.ReportJob
import sheet.SettlingTracker
import sla.DumpSupplier
import sla.EventRecord
import sla.LaunchTracker
import tasklog.TaskLogger
import taskrunner.TaskRunner
import text.Strings
import vast.render.VastAdLoader
import viewutil.ViewUtils

/**
 * Runnable that performs one of several small jobs on [target], selected by [taskType].
 */
class TaskRunnable(@JvmField val target: Any?, @JvmField val taskType: Int) : Runnable {

    /**
     * Binds the editor to code 27, so run() commits it synchronously on whichever thread runs this
     * task.
     */
    constructor(editor: SharedPreferences.Editor) : this(editor, 27)

    /**
     * Stores only the holder and binds it to code 25, whose branch calls c() on the holder's ad.
     */
    constructor(owner: AdOwner?, holder: AdHolder?) : this(holder, 25)

    /**
     * Each branch reads its state from the target when it runs, not when the task is created, so a
     * task posted earlier sees whatever the target holds at that moment.
     */
    override fun run() {
        when (taskType) {
            0 -> {
                (target as ResultCallback).onResult(null)
            }

            // Calls destroy() first and clears the field afterwards. If destroy() throws, the
            // controller stays referenced and the error is only logged.
            1 -> {
                try {
                    val holder = target as MraidControllerHolder
                    val controller = holder.controller
                    if (controller != null) {
                        controller.destroy()
                        holder.controller = null
                    }
                } catch (t: Throwable) {
                    Logger.logError(t)
                }
            }

            // Same destroy-then-clear order as code 1, applied to the interstitial held by an
            // AdViewHolder.
            2 -> {
                try {
                    val holder = target as AdViewHolder
                    val bidMachineAd = holder.ad as MraidInterstitial?
                    if (bidMachineAd != null) {
                        bidMachineAd.destroy()
                        holder.ad = null
                    }
                } catch (t: Throwable) {
                    Logger.logError(t)
                }
            }

            // Clicks the layout's icon view, then jumps its drawables to their current state so no
            // state-change animation is left running after the programmatic click.
            3 -> {
                val iconView = (target as TextInputLayout).d_3.h
                iconView.performClick()
                iconView.jumpDrawablesToCurrentState()
            }

            4 -> {
                val request = target as f
                request.f.set(true)
                request.d.abort()
                request.a()
            }

            // Builds a launch event only when sampling selects it. Duration is the absolute gap
            // between the tracker's launch time and now. For example, a launch at 1000 ms with an
            // end at 1050 ms gives 50 and is marked valid, while an end at 1100 ms gives 100,
            // which is 80 or more and marks the event invalid. A connected debugger also marks the
            // event invalid.
            5 -> {
                val tracker = target as LaunchTracker
                val hitSampling = q0_2.a_2.a().a("RMSLALaunchEvent")
                if (hitSampling) {
                    val endTime = System.currentTimeMillis()
                    val event = EventRecord("RMSLALaunchEvent")
                    event.startTime = tracker.launchTime
                    event.duration = Math.abs(endTime - event.startTime).toInt()
                    event.sampled = 1
                    event.invalid = if (Debug.isDebuggerConnected() || event.duration >= 80L || event.sampled == 0) 1 else 0
                    // reading the field makes sure the supplier is loaded before reporting
                    DumpSupplier.instance
                    EventReporter.getInstance().report(event)
                }
                // Logs the sampling decision whether or not an event was reported.
                LogPrinter.instance.debug("RMonitor_sla", Strings.concat("try to report sla hitSampling: ", hitSampling))
            }

            // Calls u() on the view controller before dropping the reference, so a later run finds
            // null and does nothing.
            6 -> {
                val loader = target as VastAdLoader
                val viewController = loader.viewController
                if (viewController != null) {
                    viewController.u()
                    loader.viewController = null
                }
            }

            // Drains the runner one task at a time until awaitTaskToRun returns null. That call
            // runs under the runner's monitor and ends run() when it returns null. Timing is
            // measured only when FINE logging is on, and startNs stays -1 otherwise.
            7 -> {
                while (true) {
                    val runner = target as TaskRunner
                    val call = synchronized(runner) {
                        runner.awaitTaskToRun()
                    } ?: return
                    val queue = call.queue!!
                    val loggable = TaskRunner.logger.isLoggable(Level.FINE)
                    var startNs: Long = -1
                    if (loggable) {
                        startNs = System.nanoTime()
                        TaskLogger.log(call, queue, "starting")
                    }
                    try {
                        TaskRunner.runTask(runner, call)
                    } catch (e: Throwable) {
                        // On failure, this same runnable is submitted to the runner's executor so
                        // draining continues on another thread. The throwable is then rethrown,
                        // which ends the loop on this thread, and the finally block logs the
                        // failed duration before the exception propagates.
                        try {
                            // keep the runner alive on another thread before rethrowing
                            (runner.backend.executor as ThreadPoolExecutor).execute(this)
                            throw e
                        } finally {
                            if (loggable) {
                                TaskLogger.log(
                                    call,
                                    queue,
                                    "failed a run in " + TaskLogger.formatDuration(System.nanoTime() - startNs)
                                )
                            }
                        }
                    }
                    // Reached only after a normal return, so each task produces either a finished
                    // line or a failed line, never both.
                    if (loggable) {
                        TaskLogger.log(
                            call,
                            queue,
                            "finished run in " + TaskLogger.formatDuration(System.nanoTime() - startNs)
                        )
                    }
                }
            }

            8 -> {
                (target as LaunchMonitor).onTrigger(TriggerType.LAUNCH)
            }

            9 -> {
                (target as ConfigChangeMonitor).onTrigger(TriggerType.CONFIG_CHANGE)
            }

            // Clears the posted flag first so a new settle step can be posted. While the drag
            // helper still reports motion, the tracker is told to continue toward targetState.
            // Otherwise l(targetState) is applied only when the behavior's L field equals 2.
            10 -> {
                val tracker = target as SettlingTracker
                tracker.settlingPosted = false
                val helper: ViewDragHelper? = (tracker.behavior as BottomSheetBehavior<*>).M
                if (helper != null && helper.continueSettling(true)) {
                    tracker.continueSettling(tracker.targetState)
                } else {
                    val behavior = tracker.behavior as BottomSheetBehavior<*>
                    if (behavior.L == 2) {
                        behavior.l(tracker.targetState)
                    }
                }
            }

            // Hands the scheduler's stored action to ConsumerDispatch only when the reference
            // yields a non-null Runnable. A cleared reference makes this a no-op.
            11 -> {
                Objects.onNotNull(
                    (target as RepeatableActionScheduler).actionRef.get() as Runnable?,
                    ConsumerDispatch(this, 9)
                )
            }

            // Delegates to runChainedFetch, which starts at most one stream at a time.
            12 -> {
                runChainedFetch()
            }

            // Reports the activity's referrer together with a deeplink, which stays an empty
            // string when the intent or its data is null. A null referrer, a cleared activity
            // reference or any thrown error aborts silently, and nothing is reported.
            13 -> {
                val tracker = target as ActivityTracker
                try {
                    val referrer = (tracker.activityRef.get() as Activity).referrer!!.toString()
                    var deeplink = ""
                    if ((tracker.activityRef.get() as Activity).intent != null && (tracker.activityRef.get() as Activity).intent.data != null) {
                        deeplink = (tracker.activityRef.get() as Activity).intent.data.toString()
                    }
                    c1_2.N(referrer, deeplink)
                } catch (ignore: Throwable) {
                    // ignored
                }
            }

            // finishRequest always runs first. The callback fires only if it is set and the task
            // is not canceled: Success goes to onSuccess, and every other state goes to onFail
            // with the error result.
            14 -> {
                val task = target as HttpTask
                task.finishRequest()
                if (task.callback != null && !task.isCanceled()) {
                    if (task.currentState == TaskState.Success) {
                        task.callback.onSuccess(task.requestResult)
                    } else {
                        task.callback.onFail(task.errorResult)
                    }
                }
            }

            // Looks up a preloaded result keyed by the request's parameters. A hit completes the
            // request as if the API call succeeded, while a miss reports requestFailed and cancels
            // the request.
            15 -> {
                val pool = io.bidmachine.p_2.a()
                val request = target as AdRequest<*, *>
                val loadedResultPool = pool.d(request.adRequestParameters)
                if (loadedResultPool != null) {
                    request.processApiRequestSuccess(loadedResultPool)
                } else {
                    request.processApiRequestFail(AdErrors.requestFailed, false)
                    request.cancel()
                }
            }

            // The listener field is cleared outside the try block, so it becomes null even when
            // onDestroy throws.
            16 -> {
                try {
                    val internalListener = (target as io.bidmachine.k_2).u
                    if (internalListener != null) {
                        internalListener.onDestroy()
                    }
                } catch (t: Throwable) {
                    Logger.logError(t)
                }
                (target as io.bidmachine.k_2).u = null
            }

            17 -> {
                (target as JobWrapper).delegate.execute()
            }

            // Binding runs under the binder's lock; see bindRemoteService.
            18 -> {
                bindRemoteService()
            }

            // Passes a value derived from Thread.currentThread(), so the outcome depends on which
            // thread executes this task.
            19 -> {
                val trace = target as QuickJavaThreadTrace
                trace.nativePrepare(trace.e, k0_2.a(Thread.currentThread()), false, trace.b, trace.c)
            }

            // Reloads the stored content only while the view is not released and the content is
            // non-empty. Otherwise the task does nothing.
            20 -> {
                val mraidView = ((target as LoadRequest).owner as MraidBanner).mraidView
                val content = mraidView.content
                if (!mraidView.released.get() && !TextUtils.isEmpty(content)) {
                    mraidView.loadContent(content, MraidViewCallback(mraidView, 9))
                }
            }

            // Closes according to the current MRAID state. RESIZED moves the web view back into
            // the MRAID view and returns to DEFAULT. EXPANDED tears down the host layout, restores
            // the saved orientation and returns to the default layout. In any other state the view
            // is hidden and the listener notified, but only if canHide allows it.
            21 -> {
                val mraidBridge = target as MraidController
                val mraidView = mraidBridge.mraidView
                val mraidViewState = mraidView.getMraidViewState()
                if (mraidViewState === MraidViewState.RESIZED) {
                    val adContainer = mraidView.webViewHolder.webView
                    // Each step is guarded separately, so a failure while removing children still
                    // lets the web view be reattached and the state reset.
                    try {
                        mraidView.removeAllViews()
                    } catch (e: Throwable) {
                        // ignore
                    }
                    try {
                        ViewUtils.removeFromParent(adContainer)
                        mraidView.addView(adContainer, -1)
                    } catch (e: Throwable) {
                        // ignore
                    }
                    mraidView.setViewState(MraidViewState.DEFAULT)
                } else if (mraidViewState === MraidViewState.EXPANDED) {
                    val hostLayout = mraidBridge.hostLayout
                    if (hostLayout != null) {
                        hostLayout.removeAllViews()
                        ViewGroupUtils.detach(hostLayout)
                    }
                    mraidBridge.hostLayout = null
                    val topContextActivity = mraidBridge.findActivity()
                    if (topContextActivity != null) {
                        // The saved orientation is restored once and then cleared, so a second
                        // close does not reapply it.
                        val orientation = mraidBridge.originalOrientation
                        if (orientation != null) {
                            topContextActivity.requestedOrientation = orientation
                            mraidBridge.originalOrientation = null
                        }
                    }
                    mraidView.restoreDefault()
                } else if (mraidView.canHide()) {
                    mraidView.setViewState(MraidViewState.HIDDEN)
                    mraidBridge.listener?.onClose()
                }
            }

            // Clears hideScheduled before animating so another hide can be scheduled. The 400 ms
            // fade runs only when both the view and the anchor are set, and hideListener receives
            // the animation callbacks.
            22 -> {
                val control = target as CountdownControl
                control.hideScheduled = false
                val view = control.view
                if (view != null && control.anchor != null) {
                    view.animate().alpha(0.0f).setDuration(400L).setListener(control.hideListener).withLayer()
                }
            }

            // Advances the countdown by 16 ms per tick, capped at durationMs, and only while the
            // view is shown. A hidden view keeps reposting without progress. For example, with a
            // duration of 5000 and 4990 elapsed, the next tick yields 5000 elapsed, 100 percent
            // and 5 of 5 seconds, then completes.
            23 -> {
                val ticker = target as CountdownTicker
                val listener = ticker.listener
                var elapsed = ticker.elapsedMs
                val view = ticker.view
                if (view.isShown) {
                    elapsed = Math.min(ticker.durationMs, elapsed + 16L)
                    ticker.elapsedMs = elapsed
                    val duration = ticker.durationMs
                    val percent = elapsed * 100.0f / duration
                    val totalSeconds = (duration / 1000L).toInt()
                    val elapsedSeconds = (elapsed / 1000L).toInt()
                    val indicator: ProgressIndicator? = listener.controller.countdownControl
                    if (indicator != null) {
                        indicator.onProgress(percent, elapsedSeconds, totalSeconds)
                    }
                }
                // On completion the countdown control is notified. The controller closes itself
                // only when auto-close is on, closeDelay is positive and the view is not already
                // closing.
                if (elapsed >= ticker.durationMs) {
                    val controller = listener.controller
                    val control = controller.countdownControl
                    if (control != null) {
                        control.onCountdownComplete()
                    }
                    if (!controller.mraidView.closing.get() && controller.autoClose && controller.closeDelay > 0.0f) {
                        controller.close()
                    }
                } else {
                    // tick again in 16 ms
                    view.postDelayed(this, 16L)
                }
            }

            // pending stays true throughout refresh() and is cleared only afterwards.
            24 -> {
                val scheduler = target as RefreshScheduler
                scheduler.refresh()
                scheduler.pending = false
            }

            25 -> {
                ((target as AdHolder).ad as n1).c()
            }

            26 -> {
                (target as ReportJob).execute()
            }

            // commit() writes synchronously, and a failure is logged instead of propagating.
            27 -> {
                try {
                    (target as SharedPreferences.Editor).commit()
                } catch (e: Exception) {
                    LogPrinter.instance.error("RMonitor_common_AsyncSPEditor", e)
                }
            }

            // The image view is held weakly, so a collected view or a missing drawable both end in
            // the same log message. The early return skips that message on success.
            28 -> {
                val task = target as ImageBindTask
                val view = (task.viewRef as WeakReference<*>).get() as ImageView?
                if (view != null) {
                    val drawable = task.drawable as BitmapDrawable?
                    if (drawable != null) {
                        view.setImageDrawable(drawable)
                        return
                    }
                }
                Logger.logMessage("Target ImageView or Bitmap is invalid")
            }

            else -> {
                // Handles every code with no branch of its own, negative values included, by
                // clearing keep-screen-on on a video player activity.
                try {
                    (target as VideoPlayerActivity).window.clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    )
                } catch (e: Exception) {
                    Logger.logError(e)
                }
            }
        }
    }

    /**
     * The check and the flag set happen together under the fetcher's lock, so among concurrent
     * callers only one sees a clear result and proceeds. The others return at once.
     */
    private fun runChainedFetch() {
        val fetcher: RealtimeClient = target as RealtimeClient
        val isCleared: Boolean
        synchronized(fetcher) {
            isCleared = fetcher.canStartStream()
            if (isCleared) {
                fetcher.setStreamRunning(true)
            }
        }
        if (!isCleared) {
            return
        }
        // Inside the backoff window the fetch is deferred to a retry, and this method leaves the
        // running flag set. For example, with a backoff ending at 5000 ms and a clock reading of
        // 4000 ms, the code retries instead of fetching.
        val backoffMetadata: BackoffMetadata = fetcher.metadata.getBackoffMetadata()
        val now = Date(fetcher.clock.currentTimeMillis())
        if (now.before(backoffMetadata.backoffEndTime)) {
            fetcher.retryWhenBackoffEnds()
        } else {
            // Requests the installation ID and token in parallel. whenAllComplete waits for both
            // to finish, including on failure, before the combining continuation runs on the
            // fetcher's executor.
            val installations: InstallationsApi = fetcher.installations as InstallationsApi
            val idTask = installations.getIdTask()
            val tokenTask = installations.getTokenTask()
            val firebasePackageNameTask =
                Tasks.whenAllComplete(idTask, tokenTask)
                    .continueWithTask(
                        fetcher.executor,
                        androidx.transition.a_2(
                            fetcher,
                            idTask,
                            tokenTask,
                            9
                        )
                    )
            // Waits for the combined task to finish, successful or not, then continues through
            // ContinuationDispatch on the same executor.
            Tasks.whenAllComplete(firebasePackageNameTask)
                .continueWith(fetcher.executor, ContinuationDispatch(18, fetcher, firebasePackageNameTask))
        }
    }

    /**
     * Holds the binder's lock for the whole attempt, so concurrent calls cannot bind at the same
     * time.
     */
    private fun bindRemoteService() {
        val lock = (target as IgniteServiceBinder).lock
        synchronized(lock) {
            val intent = Intent()
            // Builds an explicit intent that names the service class inside the binder's
            // configured package.
            intent.setClassName(
                (target as IgniteServiceBinder).packageName,
                "com.digitalturbine.ignite.cl.IgniteRemoteService"
            )

            val component: IgniteServiceBinder = target as IgniteServiceBinder
            val context = component.context
            // Without a context nothing is bound and nothing is logged.
            if (context != null) {
                try {
                    // The binder itself serves as the connection, and BIND_AUTO_CREATE starts the
                    // service if it is not running.
                    context.bindService(intent, component, Context.BIND_AUTO_CREATE)
                } catch (t: Throwable) {
                    IgniteLog.instance.logger?.e("Failed to bind IgniteRemoteService", t)
                    // Every bind failure is logged. It is also reported as an error unless its
                    // message contains "Too many bind requests", and a null message is reported.
                    if (t.message == null || t.message?.contains("Too many bind requests") == false) {
                        ErrorReporter.report(
                            ErrorCategory.ONE_DT_GENERAL_ERROR,
                            ErrorDetails.from(t, ErrorCode.IGNITE_SERVICE_UNAVAILABLE)
                        )
                    }
                }
            }
        }
    }
}
