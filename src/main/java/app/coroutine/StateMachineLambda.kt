/*
 * Packs many unrelated suspend blocks into one callable type. Each constructor fixes a case number
 * and stores up to four captured values, and invoke switches on that number, casts the slots back
 * to their real types and runs the matching block. The meaning of each slot differs from case to
 * case, so the constructor that built an instance decides how invoke reads it. Cases 0 and 1 work
 * together to share a flow: case 1 decides when collection starts and, for custom start policies,
 * builds case-0 instances that react to each sharing command. Most cases return Unit, but case 5,
 * case 7 and the fallback case return what their block produces.
 */
package app.coroutine

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import cache.MediaFileCacheManager
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.ilrd.IlrdEventsRepository
import com.moloco.sdk.publisher.MediationInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity
import display.AdViewController
import imaging.BitmapCallback
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import media.MediaLoader
import model.AdContent
import model.MediaError
import model.MediaSource
import playback.UriCallback
import renderer.ValueNode
import session.SessionState
import app.image.Task2
import view.DispatcherHolder
import view.ViewListener
import view.ViewSource

/**
 * A group of suspend blocks sharing one class: [caseIndex] selects the block to run,
 * the four slots hold the values that block captured.
 */
@Suppress("UNCHECKED_CAST")
class StateMachineLambda private constructor(
    val caseIndex: Int,
    val primary: Any?,
    val secondary: Any?,
    val payload: Any?,
    val extra: Any?
) : suspend (Any?) -> Any? {

    /**
     * Builds case 0, the handler for one sharing command. The last argument goes to extra, which
     * case 0 either compares against a marker or emits when the replay cache is reset.
     */
    constructor(upstream: Flow<Any?>, shared: MutableSharedFlow<Any?>, initialValue: Any?) :
        this(0, upstream, shared, null, initialValue)

    /**
     * Builds case 1. The initial value lands in payload and the start policy in extra, the reverse
     * of case 0's layout. Case 1 passes payload on as the initial value of each case-0 handler it
     * creates.
     */
    constructor(started: SharingStarted, upstream: Flow<Any?>, shared: MutableSharedFlow<Any?>, initialValue: Any?) :
        this(1, upstream, shared, initialValue, started)

    /**
     * Builds case 6 with the adapter in extra, so invoke can read its showing flag and pass its
     * fields to the static ad screen.
     */
    constructor(
        adapter: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.e_2,
        callbacks: com.google.android.material.textfield.o_2,
        listener: com.moloco.sdk.internal.publisher.w0
    ) : this(6, callbacks, listener, null, adapter)

    /**
     * Builds case 5, which runs block while holding mutex.
     */
    constructor(mutex: Mutex, block: suspend () -> Any?) :
        this(5, mutex, block, null, null)

    /**
     * Two-slot form for cases that read only primary and secondary; payload and extra stay null.
     */
    constructor(primary: Any?, secondary: Any?, caseIndex: Int) :
        this(caseIndex, primary, secondary, null, null)

    /**
     * Four-slot form. The parameter order differs from the storage order: payload and extra come
     * first here but are kept in the third and fourth slots.
     */
    constructor(payload: Any?, extra: Any?, primary: Any?, secondary: Any?, caseIndex: Int) :
        this(caseIndex, primary, secondary, payload, extra)

    /**
     * Builds case 12 from the block to run and the channel that case's wrapper is given.
     */
    constructor(block: suspend (io.ktor.utils.io.y0_2) -> Unit, channel: io.ktor.utils.io.m_2) :
        this(12, block, channel, null, null)

    /**
     * Used for cases 13 and 14. The request goes to primary, the callback to secondary, the key to
     * payload and the loader to extra, which is how those branches read them.
     */
    constructor(loader: MediaLoader, request: Task2, key: Any?, callback: BitmapCallback, caseIndex: Int) :
        this(caseIndex, request, callback, key, loader)

    /**
     * Builds the fallback case 15, which resolves the given URLs through the loader's cache
     * manager and registers the resulting file under key.
     */
    constructor(loader: MediaLoader, urls: List<*>, key: Any?) :
        this(15, loader, urls, key, null)

    @OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    override suspend fun invoke(argument: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val upstream = primary as Flow<Any?>
                val shared = secondary as MutableSharedFlow<Any?>
                // START collects upstream into shared for as long as this handler runs. STOP does
                // nothing itself; it relies on collectLatest cancelling the previous handler when
                // a new command arrives.
                when (argument as SharingCommand) {
                    SharingCommand.START -> upstream.collect(shared)
                    SharingCommand.STOP -> Unit
                    // On reset, if extra is the marker object, the replay cache is cleared;
                    // otherwise extra is re-emitted so that new subscribers see the initial value.
                    SharingCommand.STOP_AND_RESET_REPLAY_CACHE ->
                        if (extra === bo.i1.a) {
                            shared.resetReplayCache()
                        } else {
                            shared.tryEmit(extra)
                        }
                }
                Unit
            }
            1 -> {
                val upstream = primary as Flow<Any?>
                val shared = secondary as MutableSharedFlow<Any?>
                val started = extra as SharingStarted
                // Eagerly and Lazily are matched by identity and handled directly. Any other
                // policy is turned into a command stream derived from the subscriber count, with
                // repeated commands filtered out.
                when {
                    started === SharingStarted.Eagerly -> upstream.collect(shared)
                    started === SharingStarted.Lazily -> {
                        // Wait for the first subscriber before collecting
                        shared.subscriptionCount.first(bo.w0(2, null) as suspend (Int) -> Boolean)
                        // Once the first subscriber appears, collection runs until this coroutine
                        // is cancelled, whatever the subscriber count does afterwards.
                        upstream.collect(shared)
                    }
                    else -> started.command(shared.subscriptionCount)
                        .distinctUntilChanged()
                        .collectLatest(
                            StateMachineLambda(upstream, shared, payload) as suspend (SharingCommand) -> Unit
                        )
                }
                Unit
            }
            2 -> {
                // Runs the repository step while holding its mutex q, so it cannot overlap other
                // holders of that lock. Only after the lock is released does it switch to the main
                // dispatcher for the lifecycle-bound block.
                val repository = primary as IlrdEventsRepository
                repository.q.withLock {
                    IlrdEventsRepository.b(repository)
                }
                withContext(
                    Dispatchers.Main,
                    com.moloco.sdk.acm.services.c_2(secondary as Lifecycle, repository, null, 1)
                        as suspend CoroutineScope.() -> Any?
                )
                Unit
            }
            3 -> {
                // Only touch-down events are tracked. A null event, or any other action, does
                // nothing.
                val event = payload as MotionEvent?
                if (event != null) {
                    val view = extra as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.l0_2
                    val publisher = primary as com.moloco.sdk.internal.publisher.o0_2
                    val clickSource = secondary as bo.h1
                    val clickService = publisher.m
                    val trackingUrls = publisher.r
                    val pressUrl = trackingUrls.h as String?
                    val clickUrl = trackingUrls.g as String?
                    val buttonTracker = publisher.s
                    val tracker = com.moloco.sdk.internal.h0_2.a.value as com.moloco.sdk.internal.g0
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        // getLocationOnScreen fills in the [x, y] of the view's top-left corner,
                        // and adding event.x and event.y turns the view-relative touch into screen
                        // coordinates. For example, a view at (100, 400) touched at (20, 30) gives
                        // (120, 430).
                        val location = IntArray(2)
                        view.getLocationOnScreen(location)
                        val position = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.model.a_2(
                            location.first(),
                            location.last(),
                            view.height,
                            view.width,
                            (event.x + location.first()).toInt(),
                            (event.y + location.last()).toInt()
                        )
                        // The two URLs are handled independently, so a missing press URL still
                        // lets the click URL be reported, and the reverse.
                        if (pressUrl != null) {
                            tracker.a(pressUrl, System.currentTimeMillis(), null)
                        }
                        if (clickUrl != null) {
                            clickService.a(clickUrl, position, buttonTracker, clickSource)
                        }
                    }
                }
                Unit
            }
            4 -> {
                // The log line comes before the request. The init call's return value is
                // discarded, so this case only triggers the fetch.
                MolocoLogger.info("InitService", "Async fetching init response")
                (payload as com.moloco.sdk.internal.services.init.o_2).a(
                    extra as String,
                    primary as MediationInfo,
                    secondary as com.moloco.sdk.acm.recorder.b_2,
                    true
                )
                Unit
            }
            // Returns whatever block returns, evaluated only after the mutex is acquired. withLock
            // releases the lock even if block throws.
            5 -> (primary as Mutex).withLock {
                (secondary as suspend () -> Any?).invoke()
            }
            6 -> {
                val scope = argument as CoroutineScope
                val adapter = extra as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.e_2
                val listener = secondary as com.moloco.sdk.internal.publisher.w0
                val isShowing = adapter.h
                // Both helper jobs are launched in the caller's scope before the screen is shown,
                // so they run alongside it rather than after it.
                val jobs = listOf(
                    scope.launch(
                        block = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.d(adapter, listener, null, 0)
                            as suspend CoroutineScope.() -> Unit
                    ),
                    scope.launch(
                        block = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.d(adapter, listener, null, 1)
                            as suspend CoroutineScope.() -> Unit
                    )
                )
                // The showing flag is true only while the static ad call is suspended. The finally
                // block cancels both helper jobs and resets the flag whether that call returns or
                // throws.
                try {
                    isShowing.value = true
                    StaticAdActivity.f.a(
                        adapter.b,
                        adapter.f,
                        com.moloco.sdk.internal.publisher.nativead.b_2(
                            0,
                            adapter,
                            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.e_2::class.java,
                            "onClose",
                            "onClose()V",
                            0,
                            1
                        ),
                        primary as com.google.android.material.textfield.o_2,
                        adapter.c
                    )
                } finally {
                    jobs.forEach { it.cancel(null) }
                    isShowing.value = false
                }
                Unit
            }
            7 -> try {
                // These static VastActivity fields are set before the block runs and cleared in
                // finally, so they hold values only while this call is active.
                VastActivity.j = payload as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.a_2
                val options = extra as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.t_2
                VastActivity.k = options.h
                coroutineScope(
                    com.moloco.sdk.internal.services.init.g_2(
                        primary as com.moloco.sdk.internal.publisher.d,
                        secondary as Context,
                        options,
                        null
                    ) as suspend CoroutineScope.() -> Job
                )
            } finally {
                // Finishes the activity held by i, if any, then clears the shared fields. This
                // runs on every exit path, including cancellation.
                VastActivity.i.get()?.finish()
                VastActivity.l = null
                VastActivity.j = null
                VastActivity.k = null
                SessionState.clear()
            }
            8 -> {
                withContext(
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.y0_2.a,
                    com.moloco.sdk.internal.services.init.g_2(
                        payload as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.j_2,
                        extra as String,
                        primary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.v_2,
                        secondary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.v_2,
                        null,
                        3
                    ) as suspend CoroutineScope.() -> Any?
                )
                Unit
            }
            9 -> {
                // renderer is declared outside the try so the catch can destroy it if a step after
                // its creation throws.
                val holder = payload as com.google.android.material.datepicker.d
                var renderer: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.t_2? = null
                try {
                    val model = holder.b as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.i0?
                    if (model != null) {
                        // Null Int values in primary and secondary are passed on as 0.
                        renderer = ValueNode.create(
                            model,
                            extra as Context,
                            holder.d as com.moloco.sdk.internal.services.events.c_2,
                            holder.e as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.n0_2,
                            (primary as Int?) ?: 0,
                            (secondary as Int?) ?: 0,
                            com.moloco.sdk.service_locator.l_2(3),
                            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.n_2(4),
                            false
                        ) as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.t_2
                    }
                    (holder.h_3 as MutableStateFlow<Any?>).value = renderer
                } catch (e: Exception) {
                    // On failure, both the renderer (if one was created) and the holder are
                    // destroyed. The exception is not rethrown.
                    renderer?.destroy()
                    holder.destroy()
                }
                Unit
            }
            10 -> {
                val controller = payload as AdViewController
                val viewSource = extra as ViewSource
                // The view is built on the controller's UI dispatcher. If that yields null,
                // nothing is shown and the listener is not used.
                val uiDispatcher = (controller.dispatchers as DispatcherHolder).uiDispatcher.value as CoroutineDispatcher
                val view = withContext(
                    uiDispatcher,
                    com.moloco.sdk.acm.eventprocessing.g_2(viewSource, null, 15) as suspend CoroutineScope.() -> View?
                )
                if (view != null) {
                    controller.show(view, primary as AdContent, false, true, null, secondary as ViewListener)
                }
                Unit
            }
            11 -> {
                val scope = argument as CoroutineScope
                val channel = secondary as io.ktor.utils.io.m_2
                // A child Job of the caller's job scopes the block's work. Joining it in finally
                // keeps this case from returning until that work has finished.
                val dispatcherJob = Job(scope.coroutineContext.job)
                try {
                    (primary as suspend (io.ktor.utils.io.w0) -> Unit).invoke(
                        io.ktor.utils.io.w0(channel, scope.coroutineContext + dispatcherJob)
                    )
                    dispatcherJob.complete()
                    // If the outer scope was cancelled while the block ran, its cancellation
                    // exception is forwarded to the channel.
                    if (scope.coroutineContext.job.isCancelled) {
                        channel.a(scope.coroutineContext.job.getCancellationException())
                    }
                } catch (cause: Throwable) {
                    // On failure, the child job is cancelled with the cause, and the cause is
                    // passed on with the channel. The throwable is not rethrown.
                    dispatcherJob.cancel("Exception thrown while reading from channel", cause)
                    io.ktor.utils.io.k0_2.c(channel, cause)
                } finally {
                    dispatcherJob.join()
                }
                Unit
            }
            12 -> {
                val scope = argument as CoroutineScope
                val channel = secondary as io.ktor.utils.io.m_2
                // Same shape as case 11, but a failure is reported through channel.a. channel.e is
                // called on every exit, and runCatching discards any exception it throws.
                val dispatcherJob = Job(scope.coroutineContext.job)
                try {
                    (primary as suspend (io.ktor.utils.io.y0_2) -> Unit).invoke(
                        io.ktor.utils.io.y0_2(channel, scope.coroutineContext + dispatcherJob)
                    )
                    dispatcherJob.complete()
                    if (scope.coroutineContext.job.isCancelled) {
                        channel.a(scope.coroutineContext.job.getCancellationException())
                    }
                } catch (cause: Throwable) {
                    dispatcherJob.cancel("Exception thrown while writing to channel", cause)
                    channel.a(cause)
                } finally {
                    dispatcherJob.join()
                    runCatching { channel.e() }
                }
                Unit
            }
            13 -> {
                val callback = secondary as BitmapCallback
                val loader = extra as MediaLoader
                // A null bitmap with no exception still counts as a failure and uses the loader's
                // default error. An error with no message is reported as "Unknown error".
                val result = loader.loadBitmap(primary as Task2, payload)
                val bitmap: Bitmap? = result.getOrNull()
                if (bitmap != null) {
                    MediaLoader.deliverSuccess(loader, callback, bitmap)
                } else {
                    val error = result.exceptionOrNull() ?: MediaLoader.defaultError(loader)
                    MediaLoader.deliverError(loader, callback, MediaError(error.message ?: "Unknown error"))
                }
                Unit
            }
            14 -> {
                val callback = secondary as UriCallback
                val loader = extra as MediaLoader
                // Mirrors case 13 for URIs, reading primary as a MediaSource and delivering
                // through the URI callback.
                val result = loader.loadUri(primary as MediaSource, payload)
                val uri: Uri? = result.getOrNull()
                if (uri != null) {
                    MediaLoader.deliverSuccess(loader, callback, uri)
                } else {
                    val error = result.exceptionOrNull() ?: MediaLoader.defaultError(loader)
                    MediaLoader.deliverError(loader, callback, MediaError(error.message ?: "Unknown error"))
                }
                Unit
            }
            else -> {
                val loader = primary as MediaLoader
                // Without a cache manager, this returns a failed Result immediately instead of
                // throwing.
                val cacheManager = loader.cacheManager.value as MediaFileCacheManager?
                    ?: return Result.failure<Uri>(Exception("`MediaFileCacheManager` not found, check initialization"))
                val result = cacheManager.getMediaFile(secondary as List<*>)
                val file: File? = result.getOrNull()
                // Uri.fromFile is wrapped so that a conversion failure becomes a failed Result
                // rather than an exception.
                val uri = if (file != null) runCatching { Uri.fromFile(file) }.getOrNull() else null
                if (file != null && uri != null) {
                    // The file is registered under the key only when both the file and its URI
                    // exist.
                    cacheManager.registerFile(file, payload)
                    Result.success(uri)
                } else {
                    // Prefers the cache manager's own error. If it reported none, for example when
                    // only the URI conversion failed, the loader's default error is used instead.
                    Result.failure<Uri>(result.exceptionOrNull() ?: MediaLoader.defaultError(loader))
                }
            }
        }
    }
}
