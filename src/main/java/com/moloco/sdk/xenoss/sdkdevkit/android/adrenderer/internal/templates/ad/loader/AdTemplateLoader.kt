/*
 * Loads ad markup into a template renderer on a coroutine, records the result in a state flow
 * others can observe, and tells an optional callback whether it succeeded. Each load call starts
 * its own coroutine, so with overlapping calls whichever finishes last sets isLoaded.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.loader

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.LoadCallback
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.Loadable
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.TemplateRenderer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal class AdTemplateLoader(
    private val adm: String,
    private val scope: CoroutineScope,
    private val webView: TemplateRenderer
) : Loadable {

    private val loadedState = MutableStateFlow(false)

    override val isLoaded: StateFlow<Boolean> = loadedState

    override fun load(timeout: Long, listener: LoadCallback?) {
        scope.launch {
            // Gives up on the markup once the timeout has passed.
            val loaded = withTimeoutOrNull(timeout) {
                webView.loadHtml(adm)
            } ?: false
            loadedState.value = loaded
            if (loaded) listener?.onLoad() else listener?.onLoadError()
        }
    }

}
