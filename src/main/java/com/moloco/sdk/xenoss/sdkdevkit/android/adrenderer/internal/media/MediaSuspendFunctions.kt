/*
 * Gives the ad renderer its suspend steps: streaming media to disk, a GET request judged by its
 * status, mutex-guarded work, MRAID content download, an image interceptor run, showing an ad view
 * and sampling the four corners of a bitmap. Most are extensions that read or clear state held by
 * their receiver, such as the cache's per-url download maps or a creative's pending requests.
 * Streaming and corner sampling run on other dispatchers, and each caller resumes only after that
 * work has ended.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media

import app.task.AdElement
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import app.process.AppInfoCache
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.StreamListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.MraidCreative
import content.ContentRequest
import content.DownloadedContent
import corners.CornerSampler
import dispatchers.CoroutineContextProvider
import events.AdEventListener
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import rendering.AdViewRenderer
import timeouts.RequestTimeouts
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration

// Streams the media into the file on the IO dispatcher, then drops the bookkeeping entries for the url.
internal suspend fun MediaCacheRepository.streamToFile(
    url: String,
    file: File,
    streamName: String,
    listener: StreamListener
) {
    // Suspends until streaming into the file ends, so the removals below run only after a normal
    // finish; if streaming throws, they are skipped and the url entries remain.
    withContext(Dispatchers.IO, c_2(streamLoader, url, file, listener, streamName, null))

    activeDownloads.remove(url)
    downloadListeners.remove(url)
}

// Sends the request and reports whether the response status is in the 2xx range.
internal suspend fun sendRequest(
    client: HttpClient,
    url: String,
    userAgent: String?,
    body: ByteArray,
    requestOptions: jm.e_2
): Boolean {
    val response = HttpStatement(
        HttpRequestBuilder().apply {
            method = HttpMethod.Get
            url(url)
            // Null or blank agents add no header.
            if (userAgent != null && !userAgent.isBlank()) {
                headers(cm.i_2(userAgent, 16))
            }
            setBody(body)
            // Options are applied after the body and before the 5000 ms timeout; the method is set
            // again afterwards, so the request stays GET whatever these calls set.
            AppInfoCache.applyTo(this, requestOptions)
            RequestTimeouts.set(this, 5000L)
            method = HttpMethod.Get
        },
        client
    ).execute()

    val status = response.status
    MolocoLogger.debugBuildLog("HttpClient", "Response status: $status for url: $url")
    // Half-open range: 200 and 204 give true, while 199, 300 and 304 give false.
    return status >= HttpStatusCode.OK && status < HttpStatusCode.MultipleChoices
}

// Runs the block while holding the mutex.
internal suspend fun <T> CoroutineScope.withMutex(
    mutex: Mutex,
    block: suspend CoroutineScope.() -> T
): T = mutex.withLock {
    // Mutex is not reentrant: calling withMutex on the same mutex from inside block suspends
    // forever.
    block()
}

// Waits for initialization, downloads the content and clears the pending request entry.
internal suspend fun MraidCreative.downloadContent(
    url: String,
    file: File,
    timeout: Duration?,
    request: ContentRequest
): Result<DownloadedContent> {
    // Waits for initialization so contentLoader is read only after it finished; join also returns
    // normally if initJob failed or was cancelled.
    initJob.join()

    val result = contentLoader.value.download(url, file, timeout)
    val content = result.getOrNull()
    // The request leaves the pending set under the lock on success and failure alike.
    synchronized(lock) {
        pendingDownloads.remove(request)
    }
    // A success holding null also ends here; the original error, if any, becomes the cause.
    return if (content == null) {
        Result.failure(Exception("Failed to download content from url ($url)", result.exceptionOrNull()))
    } else {
        Result.success(content)
    }
}

/**
 * Only whether a placeholder exists is passed on, never the bitmap itself.
 */
internal suspend fun proceedWithInterceptors(
    request: s.g_2,
    imageLoader: i.i_2,
    size: t.f,
    eventListener: i.c_2,
    placeholderBitmap: Bitmap?
): Any? = n.i_2(request, imageLoader.h, 0, request, size, eventListener, placeholderBitmap != null).b(request)

internal suspend fun AdViewRenderer.renderAd(
    ad: AdElement,
    listener: AdEventListener,
    primaryCallback: Runnable,
    secondaryCallback: Runnable
) {
    // When no view is built, nothing is shown and neither callback is handed over.
    val view: View? = createView(ad)
    if (view != null) {
        showView(view, listener, ad.enabled, primaryCallback, secondaryCallback)
    }
}

// Builds one square region per corner of the bounds and checks each of them concurrently.
internal suspend fun CoroutineScope.sampleCorners(
    sampler: CornerSampler,
    bounds: Rect,
    bitmap: Bitmap,
    context: CoroutineContext
): List<*> {
    // Settings are read once, so all four regions use the same spec.
    val spec = sampler.settings.value
    val regions: Iterable<Rect> = if (bounds.isEmpty) {
        emptyList()
    } else {
        (0 until 4).map { corner ->
            val resolver = spec.resolver
            // Inset and size are resolved from both width and height; with bounds 0,0,100,80,
            // inset 5 and size 10, corner 0 gives 5,5,15,15 and corner 3 gives 85,65,95,75.
            val inset = resolver.resolve(bounds.width(), bounds.height(), spec.inset)
            val size = resolver.resolve(bounds.width(), bounds.height(), spec.size)
            // Corners 0 to 3 are top-left, top-right, bottom-left and bottom-right.
            when (corner) {
                0 -> {
                    val left = bounds.left + inset
                    val top = bounds.top + inset
                    Rect(left, top, left + size, size + top)
                }
                1 -> {
                    val right = bounds.right - inset
                    val top = bounds.top + inset
                    Rect(right - size, top, right, size + top)
                }
                2 -> {
                    val left = bounds.left + inset
                    val bottom = bounds.bottom - inset
                    Rect(left, bottom - size, size + left, bottom)
                }
                else -> {
                    val right = bounds.right - inset
                    val bottom = bounds.bottom - inset
                    Rect(right - size, bottom - size, right, bottom)
                }
            }
        }
    }

    // Each region gets its own coroutine, and provider elements replace matching ones from
    // context; awaitAll keeps region order, returns an empty list for empty bounds, and fails the
    // whole call if any check fails.
    return regions.map { rect ->
        async(
            context + CoroutineContextProvider.instance.context(),
            block = com.moloco.sdk.internal.publisher.v_2(sampler, bitmap, rect, null, 10)
        )
    }.awaitAll()
}
