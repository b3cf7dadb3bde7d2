/*
 * Receives events from both a web-view ad listener and an ad-view listener and turns each into a
 * call on one AdEventCallback. Failures become AdError values: AdFailure goes through
 * AdErrors.fromFailure, and AdFormError goes through ErrorConversions.toAdError with a fallback
 * chosen per event. Load success casts the callback to s2_2 and hands it the loaded view. Click
 * events report onAdClicked first and then open the destination through UrlHandler or UrlOpening,
 * tagging each open with its own UrlOpenCallback code.
 */
package ads.callback

import android.content.Context

import com.moloco.sdk.internal.publisher.f0_2

import urlopen.UrlOpening

import viewutils.ViewContexts

import io.bidmachine.s2_2

import references.ReferenceHolder

import webview.AdWebView
import webview.AdWebViewListener

import clicks.ClickListener

import adview.AdView
import adview.AdViewListener

import adform.AdFormError
import adform.CreativeError
import adform.PresentationRequest

import conversions.ErrorConversions
import errors.AdError
import errors.AdErrors
import events.AdEventCallback
import failures.AdFailure
import urls.UrlHandler

class AdCallbackAdapter(
    @JvmField val callback: AdEventCallback,
    kind: Int
) : AdWebViewListener, AdViewListener<AdView> {

    override fun onExpired(failure: AdFailure) {
        callback.onAdExpired()
    }

    override fun onAdShown(ad: AdView) {
        callback.onAdShown()
    }

    override fun onShowFailed(failure: AdFailure) {
        callback.onAdShowFailed(AdErrors.fromFailure(failure))
    }

    override fun onLoadFailed(failure: AdFailure) {
        callback.onAdLoadFailed(AdErrors.fromFailure(failure))
    }

    override fun onAdExpired(ad: AdView) {
        callback.onAdExpired()
    }

    override fun onMessage(message: String) {
    }

    override fun onBrokenCreative(ad: AdView, error: CreativeError) {
        callback.onBrokenCreativeEvent(ErrorConversions.toBrokenCreativeEvent(error))
    }

    override fun onAdOpened(ad: AdView) {
    }

    override fun onAdCompleted(ad: AdView) {
    }

    /**
     * Resolves a dialog context from the ad view's own context and passes it with the request to
     * f0_2.N without a null check, unlike the web-view variant below.
     */
    override fun onPresentationRequested(adView: AdView, request: PresentationRequest) {
        val reference = ReferenceHolder.weakReference
        val context: Context = ViewContexts.findDialogContext(adView.context, adView)
        f0_2.N(context, request)
    }

    override fun onWebPresentationRequested(webView: AdWebView, request: PresentationRequest) {
        val ownerContext = webView.ownerContext()
        // The web view's owner context is preferred; its plain context is used only when
        // ownerContext() returns null.
        val dialogContext = ViewContexts.findDialogContext(ownerContext ?: webView.context, webView)
        // Without a dialog context the request is dropped and nothing else is reported.
        if (dialogContext != null) {
            val reference = ReferenceHolder.weakReference
            f0_2.N(dialogContext, request)
        }
    }

    /**
     * Load success requires callback to be an s2_2; any other AdEventCallback makes this cast
     * throw ClassCastException.
     */
    override fun onWebViewLoaded(webView: AdWebView) {
        (callback as s2_2).a(webView)
    }

    override fun onAdShowFailed(ad: AdView, error: AdFormError) {
        // Show failures hand InternalUnknownError to the conversion as the fallback, whereas load
        // failures below fall back to NoFill.
        callback.onAdShowFailed(ErrorConversions.toAdError(error, AdError.InternalUnknownError))
    }

    override fun onAdLoaded(ad: AdView) {
        (callback as s2_2).a(ad)
    }

    override fun onClose() {
    }

    override fun onShown() {
        callback.onAdShown()
    }

    override fun onOpenUrl(webView: AdWebView, destinationUrl: String, listener: ClickListener) {
        // The click is reported before opening starts, so it is counted even if the URL never
        // opens.
        callback.onAdClicked()
        // Codes 0, 1 and 2 on UrlOpenCallback mark which of the three URL-opening paths created
        // it.
        UrlHandler.openUrl(webView.context, destinationUrl, UrlOpenCallback(listener, 0))
    }

    override fun onAdClicked(ad: AdView) {
        callback.onAdClicked()
    }

    override fun onOpenInternalUrl(webView: AdWebView, destinationUrl: String, listener: ClickListener) {
        callback.onAdClicked()
        val context = webView.context
        val openCallback = UrlOpenCallback(listener, 1)
        val config = UrlHandler.config
        val opener = UrlHandler.inAppOpener
        UrlOpening.open(opener, context, destinationUrl, openCallback)
    }

    override fun onAdSkipped(ad: AdView) {
    }

    override fun onAdLoadFailed(ad: AdView, error: AdFormError) {
        callback.onAdLoadFailed(ErrorConversions.toAdError(error, AdError.NoFill))
    }

    override fun onOpenExternalUrl(webView: AdWebView, destinationUrl: String, listener: ClickListener) {
        callback.onAdClicked()
        val context = webView.context
        val openCallback = UrlOpenCallback(listener, 2)
        val config = UrlHandler.config
        val opener = UrlHandler.externalOpener
        UrlOpening.open(opener, context, destinationUrl, openCallback)
    }
}
