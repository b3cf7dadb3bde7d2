/*
 * Runs single suspending steps for callers. These steps collect flows into collectors, producers
 * or Compose state, emit events into shared flows, write count and timer metrics, save a
 * serialized ILRD session, fetch a bid token, and react to MRAID and VAST activity events. The
 * functions keep no state of their own; they only read and write fields of the objects passed in.
 * Several collect flows that never complete, so those run until their coroutine is cancelled. The
 * media path serves a cached file when one is valid, and otherwise joins or starts one shared
 * download per URL.
 */
package app.coroutine

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.ilrd.IlrdEventsRepository
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity
import java.io.File

// The shared flow never completes, so this only ends by cancellation.
internal suspend fun collectIntoRef(flow: co.z, collector: bo.n_2) {
    val cell = kotlin.jvm.internal.d0()
    flow.collect(bo.i0(2, cell, collector))
}

internal suspend fun runCoroutineStep(scope: ao.u_2, block: co.e_2) {
    block.b(scope)
}

internal suspend fun runFlowStep(collector: bo.n_2, block: co.f) {
    block.f(collector)
}

internal suspend fun emitValue(value: Any?, collector: bo.n_2) {
    collector.emit(value)
}

internal suspend fun storeCountEvent(db: dm.c_2, event: com.moloco.sdk.acm.e_2) {
    // The event is written with the COUNT kind, taking its name from event.b and its value from
    // event.c, and each entry of event.a is mapped through jp.d::g first.
    db.A(event.b, com.moloco.sdk.acm.db.d.COUNT, event.c, event.a.map(jp.d::g))
}

internal suspend fun storeTimerEvent(db: dm.c_2, event: com.moloco.sdk.acm.i_2) {
    // The test is strictly greater than zero, so a duration of exactly 0 also takes the else
    // branch: an event named "load" with b = 0 is stored as "negative_time_load".
    if (event.b > 0L) {
        db.A(event.d, com.moloco.sdk.acm.db.d.TIMER, event.b, event.c.map(jp.d::g))
    } else {
        // Non-positive durations are recorded under a separate metric name.
        db.A("negative_time_" + event.d, com.moloco.sdk.acm.db.d.TIMER, event.b, event.c.map(jp.d::g))
    }
}

internal suspend fun persistIlrdSession(session: com.moloco.sdk.internal.ilrd.j_2, repo: IlrdEventsRepository) {
    // The snapshot takes the two accessor results first and then the fields f and d_3, and is
    // built so it can be serialized with its own serializer.
    val currentSession = com.moloco.sdk.internal.ilrd.i_2(
        session.c(),
        session.b(),
        session.f,
        session.d_3
    )
    val sessionString = ro.c_2.d.b(com.moloco.sdk.internal.ilrd.i_2.serializer(), currentSession)
    MolocoLogger.info("IlrdEventsRepository", "Storing current session: $sessionString")
    // The string is written under the fixed key "ilrd_session_store", so any reader must use that
    // same key.
    repo.m.b("ilrd_session_store", sessionString)
}

internal suspend fun invokeTask(task: cc.e_2, block: suspend () -> Unit) {
    // The cast requires task.e to be a String; any other value throws ClassCastException here, and
    // then block never runs.
    MolocoLogger.info("IlrdScheduler", "Task ${task.e as String} invoked")
    block()
}

internal suspend fun emitProviderEvent(
    provider: com.moloco.sdk.internal.ilrd.provider.c_2,
    event: com.moloco.sdk.internal.ilrd.l_2
) {
    provider.g.emit(event)
}

// The shared flow never completes, so this only ends by cancellation.
internal suspend fun collectPublisherEvents(events: bo.h1, owner: com.moloco.sdk.internal.publisher.o0_2) {
    events.collect(com.moloco.sdk.internal.publisher.m0(owner, 0))
}

internal suspend fun fetchBidToken(
    service: com.moloco.sdk.internal.services.bidtoken.y_2,
    recorder: com.moloco.sdk.acm.recorder.c_2
) {
    // Both log lines carry the current thread's name. The closing line is written only if
    // service.a returns normally, so a failed fetch leaves only the opening line.
    com.moloco.sdk.internal.services.bidtoken.y_2.d(
        "[Thread: " + Thread.currentThread().name + "] Fetching token from server"
    )
    service.a(
        recorder,
        com.moloco.sdk.internal.services.bidtoken.f.b,
        true,
        true
    )
    com.moloco.sdk.internal.services.bidtoken.y_2.d(
        "[Thread: " + Thread.currentThread().name + "] Finished fetching token from server"
    )
}

// The state flow never completes, so this only ends by cancellation.
internal suspend fun collectIntoProducer(flow: bo.t1_2, producer: ao.u_2) {
    flow.collect(com.moloco.sdk.internal.publisher.m0(producer, 1))
}

internal suspend fun collectLatestIntoProducer(producer: ao.u_2, source: dm.c_2) {
    bo.i1.l(source.d_3) { inner: bo.t1_2 ->
        collectIntoProducer(inner, producer)
    }
}

// The shared flow never completes, so this only ends by cancellation.
internal suspend fun collectRendererEvents(
    owner: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f,
    listener: a6.e_2
) {
    owner.f.d_3.collect(com.moloco.sdk.internal.publisher.m0(listener, 4))
}

internal suspend fun collectCounter(counter: kotlin.jvm.internal.g0, collector: bo.n_2) {
    bo.g_2(
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f0_2(counter.b, null)
    ).collect(bo.i0(3, counter, collector))
}

internal suspend fun emitCompleteFile(collector: bo.n_2, file: File) {
    collector.emit(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.c_2(file))
}

internal suspend fun forwardStreamCallbacks(
    handle: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.b_2,
    producer: ao.u_2
) {
    // All three callback fields are set before a.a_2.h runs, so they are already in place when
    // that call uses the producer.
    handle.c = cm.t0_2(producer, 7)
    handle.d = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.a_2(producer, 0)
    handle.e = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.a_2(producer, 1)
    a.a_2.h(producer, com.moloco.sdk.internal.e_2(handle, 10))
}

internal suspend fun handleMraidActivityEvent(
    activity: MraidActivity,
    event: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.d
) {
    // The emit comes before any branching, so listeners on MraidActivity.k see every event,
    // including the ones that then finish the activity.
    MraidActivity.k.emit(event)
    // An a_2 event only invokes f.i and leaves the activity open. A c_2 event finishes the
    // activity. Only the single value b_2.d sets activity.j to true before finishing.
    if (event is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.a_2) {
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.f.i.invoke()
    } else if (event is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.c_2) {
        activity.finish()
    } else if (event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.d) {
        activity.j = true
        activity.finish()
    }
}

internal suspend fun emitMraidState(
    owner: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.m_2,
    state: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.n_2
) {
    owner.f.emit(state)
}

internal suspend fun reportTemplateUnrecoverable(
    ad: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.a_2,
    listener: a6.e_2
) {
    // This call always runs before the error lookup, even when no error is found.
    ad.h.h(null, true)
    // When the lookup returns null, the listener is never called. A non-null value must be an
    // f0_2, or the cast throws before the listener runs.
    val error = bo.i1.q(ad.e.unrecoverableError, bo.r1_2(2, 8, null))
        as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.f0_2?
    if (error != null) {
        listener.f(error)
    }
}

internal suspend fun collectPlaylistDisplayEvents(
    renderer: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.d,
    creative: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.a_2
) {
    // Cancellation is rethrown. Any other collection failure is logged and not rethrown, so it
    // never reaches the caller.
    try {
        renderer.b.d_3.collect(bo.i0(4, renderer, creative))
    } catch (e: kotlin.coroutines.cancellation.CancellationException) {
        throw e
    } catch (e: Exception) {
        MolocoLogger.info("TemplateWebView", "Error collecting playlist item displaying events", e)
    }
}

internal suspend fun reloadWebViewAfterBackoff(
    client: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.h,
    webView: WebView
) {
    // The argument grows by 1000 with each step of client.k: k = 0 gives 1000 and k = 3 gives
    // 4000.
    yn.d0.n(client.k * 1000L + 1000L)
    // The loaded flag is read only after the wait, so a load that finished during the wait skips
    // the reload entirely.
    if (client.e.value) {
        MolocoLogger.info("TemplateWebViewClientImpl", "Skip reload; content already loaded after backoff")
    } else {
        // The reload happens only after the non-null o and m have been cancelled.
        client.o?.cancel(null)
        client.m?.cancel(null)
        webView.reload()
        MolocoLogger.info("TemplateWebViewClientImpl", "Reload attempt: " + client.k)
    }
}

internal suspend fun handleEventUrl(
    handler: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.b_2,
    url: String?
) {
    val matcher = handler.a
    // A null url throws NullPointerException here, before the matcher or handler.c is touched.
    val checkedUrl = url!!
    val events = handler.c
    // Both conditions must hold. A url the matcher rejects, or a null handler.c, produces no
    // emission and no error.
    if (matcher.a.a(checkedUrl) && events != null) {
        events.emit(Unit)
    }
}

internal suspend fun emitHandlerEvent(
    handler: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.c_2,
    event: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.e_2
) {
    handler.c.emit(event)
}

internal suspend fun collectSnapshotState(state: State<*>, target: MutableState<*>) {
    bo.e0(
        bo.e0(
            snapshotFlow(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.o_2(state, 0)),
            3
        ),
        0
    ).collect(com.moloco.sdk.internal.publisher.m0(target, 5))
}

internal suspend fun collectSnapshotStateChanges(state: State<*>, target: State<*>) {
    snapshotFlow(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.o_2(state, 1))
        .collect(bo.f(com.moloco.sdk.internal.publisher.m0(target, 6), 4))
}

internal suspend fun emitVastFinish(
    activity: VastActivity,
    event: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.d
) {
    VastActivity.h.emit(event)
    // Unlike the MRAID handler, both finishing cases behave the same way: no flag is set, and a_2
    // events get no extra handling.
    if (event is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.c_2 ||
        event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.d
    ) {
        activity.finish()
    }
}

internal suspend fun playMediaStream(
    player: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.t_2,
    source: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.a_2
): Any? {
    val cache = player.c
    val url = source.a.d
    val cacheDir = cache.a()
    // A d0 result skips the file lookup and uses a flow built from that result. For an e0 result,
    // its field a is cast to File and used as the parent folder.
    val status = when (cacheDir) {
        is com.moloco.sdk.internal.d0<*> ->
            bo.g_2(com.moloco.sdk.acm.eventprocessing.g_2(cacheDir, null, 8))

        is com.moloco.sdk.internal.e0<*> -> {
            val dir = cacheDir.a as File
            MolocoLogger.info("MediaCacheRepository", "Collecting status for media file: $url")
            // The file name comes only from the url, so the same url always maps to the same file
            // within that folder.
            val file = File(dir, i5.b_2.g(url))
            // A file that exists and passes cache.b.L is served as one complete-file emission,
            // with no download.
            if (file.exists() && cache.b.L(file)) {
                bo.g_2 { emitCompleteFile(this, file) }
            } else {
                MolocoLogger.info("MediaCacheRepository", "Media file needs to be downloaded: $url")
                val downloads = cache.g
                // Only one handle per url is kept in cache.g. If two callers both miss, each
                // builds a handle, but putIfAbsent keeps the first and the other caller switches
                // to it, so both read the same b.
                var download = downloads.get(url)
                if (download == null) {
                    MolocoLogger.info("MediaCacheRepository", "Download has not yet started for: $url")
                    download = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.b_2(
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.e_2(
                            file,
                            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.h.a
                        )
                    )
                    // Another caller may have started the same download meanwhile.
                    val existing = downloads.putIfAbsent(url, download)
                    if (existing != null) {
                        download = existing
                    }
                }
                (download as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.b_2).b
            }
        }
    }
    // Both branches give a flow, and it is passed with a new c_2 built from the player to bo.i1.s,
    // whose result is returned.
    return bo.i1.s(status, com.moloco.sdk.acm.services.c_2(player, null, 15))
}

internal suspend fun emitVastAdEvent(
    owner: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.l_2,
    event: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.d
) {
    owner.i.emit(event)
}

internal suspend fun collectPlaylistState(
    event: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.x,
    target: bo.v1_2
) {
    // Only a v_2 event starts a collection, of event.a.v, and that call returns only when the
    // collection ends. Any other event calls target.g(null) once and returns at once.
    if (event is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.v_2) {
        event.a.v.collect(com.moloco.sdk.internal.publisher.m0(target, 7))
    } else {
        target.g(null)
    }
}
