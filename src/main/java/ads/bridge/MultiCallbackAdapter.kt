/*
 * Routes many unrelated listener and functional interfaces through one adapter object that holds a
 * target and an integer type. Each callback casts the target to the class it needs and forwards
 * the call to a static or instance method on it. Methods shared by several interfaces branch on
 * type, so the type given at construction must match the role the object is used in. Besides
 * forwarding, it posts a gzip-compressed JSON batch over HTTP and maps the outcome to a
 * SendResult, and it reads dropped-event counts from a database inside a transaction.
 */
package ads.bridge

import android.app.Application
import android.location.LocationManager
import android.util.Log
import app.dispatch.Texts
import app.lambda.ActionLambda
import app.media.MediaCodecWrapper
import backend.TransportBackend
import codec.CodecInfo
import codec.CodecMimeTypes
import codec.CodecScorer
import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.amazon.device.ads.DTBMRAIDCloseButtonListener
import com.google.android.material.datepicker.l_2
import com.ironsource.adapters.unityads.UnityAdsAdapter
import com.ironsource.mediationsdk.bidding.BiddingDataCallback
import com.smaato.sdk.core.util.fi.BiFunction
import com.smaato.sdk.video.vast.tracking.macro.MacroInjector
import com.unity3d.ads.IUnityAdsTokenListener
import com.yandex.div.core.view2.divs.widgets.DivPagerView
import com.yandex.div.internal.widget.indicator.PagerIndicatorView
import common.Holder
import encoding.EncodingFailure
import guard.GuardedWork
import identity.IdentityFormatter
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.bidmachine.ContextProvider
import io.bidmachine.nativead.view.VideoPlayerActivity
import io.bidmachine.protobuf.rendering.Rendering
import items.Item
import items.ItemOwner
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.HashMap
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import json.EncoderConfig
import json.JsonEncoder
import listeners.ResultListener
import listeners.ValueConsumer
import logging.Logging
import logs.MetricsBuilder
import metrics.ClientMetrics
import net.pubnative.lite.sdk.DeviceInfo
import net.pubnative.lite.sdk.HyBid
import net.pubnative.lite.sdk.TopicManager
import net.pubnative.lite.sdk.api.RequestManager
import net.pubnative.lite.sdk.contentinfo.AdFeedbackActivity
import net.pubnative.lite.sdk.contentinfo.AdFeedbackView
import net.pubnative.lite.sdk.db.OnDatabaseResetListener
import net.pubnative.lite.sdk.models.AdRequest
import net.pubnative.lite.sdk.models.AdRequestFactory
import net.pubnative.lite.sdk.mraid.MRAIDView
import net.pubnative.lite.sdk.prefs.SessionImpressionPrefs
import net.pubnative.lite.sdk.provider.TopicProvider
import net.pubnative.lite.sdk.utils.HyBidAdvertisingId
import net.pubnative.lite.sdk.utils.browser.BrowserActivity
import playback.PlaybackCodecInfo
import playback.PlaybackCodecScorer
import playback.PlaybackMimeTypes
import prefs.ContextPrefs
import receiver.TrackFormat
import requests.BatchRequest
import requests.BatchResponse
import retry.RetryFunction
import store.EventStore
import supply.TextSupplier
import sync.Reloadable
import transport.SendResult

/**
 * Each interface method expects one particular target class, so a wrong target or type shows up
 * only as a ClassCastException when that callback fires.
 */
class MultiCallbackAdapter : IUnityAdsTokenListener, HyBidAdvertisingId.Listener,
    OnDatabaseResetListener, TopicProvider.Callback, AdRequestFactory.Callback,
    MRAIDView.OnExpandCreativeFailListener, BrowserActivity.WebViewCloseListener,
    FunctionWithThrowable<Any?, Any?>, ResultListener, BiFunction<Any?, Any?, Any?>, RetryFunction,
    ValueConsumer, TextSupplier, CodecScorer, PlaybackCodecScorer, DivPagerView.OnItemsUpdatedCallback,
    DTBMRAIDCloseButtonListener, GuardedWork {

    /**
     * Selects the branch in onDatabaseReset, onExpandFailed, execute, get, getScore and apply; any
     * value those methods do not list takes their else branch.
     */
    val type: Int
    /**
     * Object that every callback casts and acts on; which class it must be depends on the method
     * called and, for shared methods, on type.
     */
    val target: Any

    constructor(target: Any, type: Int) {
        this.type = type
        this.target = target
    }

    /**
     * Type 22 makes get() invoke this lambda and cast its result to String, so the lambda must
     * return a String.
     */
    constructor(action: Function0<*>) {
        type = 22
        target = action
    }

    override fun onUnityAdsTokenReady(bidResponse: String?) = UnityAdsAdapter.e(target as BiddingDataCallback, bidResponse)
    override fun onHyBidAdvertisingIdFinish(id: String?, isLimitAdTrackingEnabled: Boolean?) = DeviceInfo.a(target as DeviceInfo, id, isLimitAdTrackingEnabled)
    override fun onDatabaseReset() {
        // Type 2 treats the target as an Application, and every other type expects
        // SessionImpressionPrefs.
        when (type) {
            2 -> HyBid.b(target as Application)
            else -> (target as SessionImpressionPrefs).nukePrefs()
        }
    }
    override fun onResult(result: MutableList<String>?) = TopicManager.a(target as TopicManager, result)
    override fun onRequestCreated(adRequest: AdRequest?) = RequestManager.a(target as RequestManager, adRequest)
    override fun onExpandFailed() {
        // Type 5 expects an AdFeedbackActivity target, and every other type expects an
        // AdFeedbackView.
        when (type) {
            5 -> AdFeedbackActivity.a(target as AdFeedbackActivity)
            else -> AdFeedbackView.a(target as AdFeedbackView)
        }
    }

    override fun onWebViewCloseRequested() {
        BrowserActivity.b(target as BrowserActivity)
    }

    override fun apply(e: Throwable?) = Unit

    @Throws(IOException::class)
    fun sendRequest(request: MediaCodecWrapper): SendResult {
        val backend = target as TransportBackend
        val url = request.handle as URL
        if (Log.isLoggable(Logging.tag("CctTransportBackend"), Log.INFO)) {
            String.format("Making request to: %s", url)
        }
        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30000 ms, while the read timeout comes from the backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed here, so the 3xx code and Location header reach the caller
        // through the SendResult.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/")
        // The body below is written through a GZIPOutputStream, so this header and that stream
        // must change together.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey: String? = request.key as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        // ConnectException and UnknownHostException are both IOException subclasses, so their
        // clauses must come before the IOException clause for them to yield 500 rather than 400.
        try {
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { gzipStream ->
                    val encoder = backend.encoder
                    // The secondary field must be a BatchRequest, or the cast throws before any
                    // JSON is written.
                    val batch = request.secondary as BatchRequest
                    val writer = BufferedWriter(OutputStreamWriter(gzipStream))
                    val config = encoder.config as EncoderConfig
                    val jsonEncoder = JsonEncoder(
                        writer,
                        config.encoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.skipNulls
                    )
                    jsonEncoder.write(batch)
                    jsonEncoder.finish()
                    // The writer is flushed so buffered JSON reaches the gzip stream, and closing
                    // that stream through use then writes the gzip trailer before the response
                    // code is read.
                    jsonEncoder.writer.flush()
                }
            }
        } catch (e: ConnectException) {
            Logging.tag("CctTransportBackend")
            return SendResult(500, null, 0)
        } catch (e: UnknownHostException) {
            Logging.tag("CctTransportBackend")
            return SendResult(500, null, 0)
        } catch (e: EncodingFailure) {
            Logging.tag("CctTransportBackend")
            return SendResult(400, null, 0)
        } catch (e: IOException) {
            Logging.tag("CctTransportBackend")
            return SendResult(400, null, 0)
        }
        val responseCode = connection.responseCode
        if (Log.isLoggable(Logging.tag("CctTransportBackend"), Log.INFO)) {
            String.format("Status Code: %d", responseCode)
        }
        Logging.debug(
            "CctTransportBackend",
            "Content-Type: %s",
            connection.getHeaderField("Content-Type")
        )
        Logging.debug(
            "CctTransportBackend",
            "Content-Encoding: %s",
            connection.getHeaderField("Content-Encoding")
        )
        // For example, a 307 returns SendResult(307, URL of the Location header, 0), and the body
        // is not read.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val redirect = connection.getHeaderField("Location")
            return SendResult(responseCode, URL(redirect), 0)
        }
        if (responseCode != 200) {
            return SendResult(responseCode, null, 0)
        }
        connection.inputStream.use { inputStream ->
            var responseInputStream: InputStream = inputStream
            // Only an exact "gzip" Content-Encoding triggers decompression; any other or absent
            // value reads the body as is.
            if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                responseInputStream = GZIPInputStream(inputStream)
            }
            // The third SendResult value is the waitMillis parsed from the body, and closing the
            // gzip wrapper also closes the connection stream.
            responseInputStream.use { bodyStream ->
                return SendResult(
                    responseCode,
                    null,
                    BatchResponse.parse(BufferedReader(InputStreamReader(bodyStream))).waitMillis
                )
            }
        }
    }

    /**
     * t must be a map entry and u a String, or the casts throw before MacroInjector.a runs.
     */
    override fun apply(t: Any?, u: Any?)= MacroInjector.a(target as MacroInjector, t as MutableMap.MutableEntry<*, *>, u as String)
    override fun c() {
        PagerIndicatorView.a(target as PagerIndicatorView)
    }
    override fun useCustomButtonUpdated() {
        ApsInterstitialActivity.d(target as ApsInterstitialActivity)
    }
    override fun execute(privacy: Any?) {
        // Type 9 passes the holder and the value, as a String, to the holder's delegate; every
        // other type hands this adapter and the raw value to l_2.a.
        when (type) {
            9 -> {
                val holder = target as Holder
                val text = privacy as String
                holder.delegate.accept(holder, text)
            }
            else -> l_2.a(this@MultiCallbackAdapter, privacy)
        }
    }
    /**
     * Types 12 to 15 build a message from the enum constant's name, so a ScaleType constant named
     * FIT gives "Unsupported ScaleType - FIT". Types 16, 21, 22 and the else branch return text
     * derived from the target.
     */
    override fun get(): Any? = when (type) {
        12 -> "Unsupported TaskName - " + (target as Rendering.Phase.Event.Task.TaskName).name
        13 -> "Unsupported ViewComponentType - " + (target as Rendering.Phase.ViewComponent.ViewComponentType).name
        14 -> "Unsupported EventName - " + (target as Rendering.Phase.Event.EventName).name
        15 -> "Unsupported ScaleType - " + (target as Rendering.Image.ScaleType).name
        16 -> {
            val provider = target as ContextProvider
            val initialized = IdentityFormatter.initialized
            // Builds prefs from the provider's application context and returns the formatter's
            // result for them.
            IdentityFormatter.format(ContextPrefs.from(provider.applicationContext))
        }
        21 -> Texts.prefixed((target as VideoPlayerActivity).b, "VideoPlayerActivity started, position: ")
        22 -> (target as Function0<*>).invoke() as String
        else -> (target as ActionLambda).invoke() as String
    }

    /**
     * Scores 1 when the codec's MIME type equals the format's own type or its fallback type and
     * the codec supports the format, and 0 otherwise. Type 20 also requires isCompatible.
     */
    override fun getScore(codec: Any?): Int = when (type) {
        20 -> {
            val format = target as io.bidmachine.media3.common.b_2
            val info = codec as CodecInfo
            val mimeType = info.mimeType
            if ((mimeType == format.n || mimeType == CodecMimeTypes.fallbackMimeType(format)) &&
                info.supports(format, false) && info.isCompatible(format)) 1 else 0
        }
        else -> {
            val format = target as TrackFormat
            val info = codec as PlaybackCodecInfo
            val mimeType = info.mimeType
            if ((mimeType == format.mimeType || mimeType == PlaybackMimeTypes.fallbackMimeType(format)) &&
                info.supports(format, false)) 1 else 0
        }
    }
    /**
     * The cast only checks the type: a null or any Boolean leads to the same reload, while a
     * non-Boolean value throws before reload runs.
     */
    override fun onValue(showsOnlyBoxed: Any?) {
        val reloadable = target as Reloadable
        showsOnlyBoxed as Boolean?
        reloadable.reload()
    }

    /**
     * Type 8 passes the target and the LocationManager input to u_2.a. Every other type checks
     * both casts and returns the input unchanged as an Item.
     */
    override fun apply(input: Any?): Any? = when (type) {
        8 -> io.appmetrica.analytics.location.impl.u_2.a(
            target as io.appmetrica.analytics.location.impl.u_2,
            input as LocationManager
        )
        else -> {
            target as ItemOwner
            input as Item
        }
    }

    /**
     * Runs the dropped-event query inside a transaction and returns the ClientMetrics that
     * EventStore.query builds from the cursor and the a_2 handler.
     */
    override fun execute(): Any? {
        val store = target as EventStore
        val code = ClientMetrics.code
        val builder = MetricsBuilder(17, false)
        builder.header = null
        builder.entries = ArrayList<Any?>()
        builder.footer = null
        // The builder starts with no header or footer, an empty entry list and an empty label, and
        // it is handed to the row handler together with the empty map.
        builder.label = ""
        val map = HashMap<Any?, Any?>()
        val database = store.getDatabase()
        database.beginTransaction()
        val result: ClientMetrics
        try {
            result = EventStore.query(
                database.rawQuery(
                    "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                    arrayOf<String>()
                ),
                androidx.transition.a_2(store, map, builder, 19)
            ) as ClientMetrics
            // Success is marked only after query returns. If query throws, endTransaction in
            // finally runs without that mark, so the transaction does not commit.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        return result
    }
}
