/*
 * Holds one of two unrelated setups, chosen by constructor: a media download manager keyed by url
 * and file path, or an MRAID creative wired to a template renderer. Every shared field is cast
 * back to the type its constructor stored, so download or fetch on a creative, or initialize on a
 * download manager, throws ClassCastException. Downloads run in a supervisor IO scope, with the
 * map of active jobs guarded by a lock object. In creative mode, initialize pushes the starting
 * MRAID state through the bridge and then mirrors the controller's layout and viewable flows.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid

import android.content.Context

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidForceOrientation
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidOrientationProperties
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidViewState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidWebViewController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.bridge.MraidBridge
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.TemplateRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.TemplateEventHandler

import dispatchers.DispatcherProvider

import downloads.DownloadJob
import downloads.DownloadKey
import downloads.MediaDownloader

import java.io.File
import java.util.LinkedHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

import listeners.DownloadListener

import logging.Logger

import org.json.JSONObject

import sdklog.SdkLogger

/**
 * Serves either as a media download manager (file constructor) or as an MRAID creative
 * (web view constructor); what each field holds depends on the constructor used.
 */
internal class MraidCreative {
    val context: Context
    val webViewOrDirectory: Any
    val eventHandlerOrDownloader: Any
    val scopeOrDispatchers: Any
    val bridgeOrLogger: Any
    val commandHandlerOrScope: Any
    var stateOrCache: Any
    val controllerOrLock: Any
    val orientationOrDownloads: Any
    val orientationFlowOrJob: Any

    /**
     * Download manager setup: keeps the application context and uses a SupervisorJob scope, so one
     * failed download does not cancel the others. Reading downloadScope.value below creates that
     * scope at once, and the directory's absolute path is resolved on an IO thread.
     */
    constructor(
        context: Context,
        directory: File,
        dispatchers: DispatcherProvider,
        logger: SdkLogger
    ) {
        webViewOrDirectory = directory
        eventHandlerOrDownloader = MediaDownloader.Default
        scopeOrDispatchers = dispatchers
        bridgeOrLogger = logger
        this.context = context.applicationContext // own application context instance
        val downloadScope = lazy { CoroutineScope(dispatchers.io() + SupervisorJob()) }
        commandHandlerOrScope = downloadScope
        stateOrCache = lazy { directory.absoluteFile }
        controllerOrLock = Any()
        orientationOrDownloads = LinkedHashMap<DownloadKey, DownloadJob>()
        orientationFlowOrJob = downloadScope.value.async(dispatchers.io()) {
            (stateOrCache as Lazy<*>).value
        }
    }

    /**
     * Creative setup on a main-thread scope; the same orientation state flow is stored in two
     * fields.
     */
    constructor(
        context: Context,
        webView: TemplateRenderer,
        eventHandler: TemplateEventHandler
    ) {
        this.context = context
        webViewOrDirectory = webView
        eventHandlerOrDownloader = eventHandler
        val scope = CoroutineScope(Dispatchers.Main)
        scopeOrDispatchers = scope
        bridgeOrLogger = MraidBridge(webView)
        // Receives this partly built instance, so the fields assigned below are still unset while
        // that constructor runs.
        commandHandlerOrScope = MraidCommandHandler(context, this)
        stateOrCache = MraidViewState.Default
        controllerOrLock = MraidWebViewController(webView, context, scope)
        orientationOrDownloads = MutableStateFlow(MraidOrientationProperties(true, MraidForceOrientation.None))
        orientationFlowOrJob = orientationOrDownloads
    }

    /**
     * Resets the view state to Default, then sends supports, state and the interstitial placement
     * type before the current viewable flag. Each call starts two more collectors in the main
     * scope, so calling it again duplicates updates to the bridge.
     */
    fun initialize() {
        stateOrCache = MraidViewState.Default
        val mraidBridge = bridgeOrLogger as MraidBridge
        mraidBridge.evaluate("mraidbridge.setSupports(false,false,false,false,true)")
        val state = stateOrCache as MraidViewState
        mraidBridge.evaluate("mraidbridge.setState(" + JSONObject.quote(state.value) + ")")
        mraidBridge.evaluate("mraidbridge.setPlacementType(" + JSONObject.quote("interstitial") + ")")
        val controller = controllerOrLock as MraidWebViewController
        mraidBridge.setViewable(controller.viewableState.value.isViewable)
        val scope = scopeOrDispatchers as CoroutineScope
        controller.layoutState.onEach { mraidBridge.setLayout(it) }.launchIn(scope)
        controller.viewableState.onEach { mraidBridge.setViewable(it.isViewable) }.launchIn(scope)
    }

    fun download(
        url: String,
        file: File,
        listener: DownloadListener
    ): DownloadJob {
        // Lookup and insert share one lock, so two callers asking for the same url and path cannot
        // both start a download.
        synchronized(controllerOrLock) {
            val key = DownloadKey(url, file.path)
            @Suppress("UNCHECKED_CAST")
            val downloads = orientationOrDownloads as LinkedHashMap<DownloadKey, DownloadJob>
            val state = downloads[key]
            if (state == null) {
                val scope = (commandHandlerOrScope as Lazy<*>).value as CoroutineScope
                // The finally block takes the same lock, so it waits until the insert below is
                // done and then removes the entry, whether the download succeeded, failed or was
                // cancelled.
                val job = scope.async {
                    try {
                        (eventHandlerOrDownloader as MediaDownloader).download(url, file, listener)
                    } finally {
                        synchronized(controllerOrLock) { downloads.remove(key) }
                    }
                }
                val download = DownloadJob(url, job)
                downloads[key] = download
                return download
            }
            // The same url and file are already being downloaded: reuse that download.
            (bridgeOrLogger as Logger).debug("DownloadManager") { "Download already in progress: $url" }
            return state
        }
    }

    /**
     * Fetches on the IO dispatcher without the duplicate check; runCatching turns any throwable,
     * cancellation included, into a failed Result instead of throwing it.
     */
    suspend fun fetch(url: String, listener: DownloadListener): Result<Any?> =
        withContext((scopeOrDispatchers as DispatcherProvider).io()) {
            runCatching { (eventHandlerOrDownloader as MediaDownloader).fetch(url, listener) }
        }
}
