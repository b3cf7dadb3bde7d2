/*
 * Gathers unrelated helpers in one class. The instance side answers subtitle-format questions and
 * fills several player, extractor and reward callbacks, mostly with no-ops or pass-through values.
 * Subtitle handling keys everything on format.n: supportsFormat accepts the same nine MIME strings
 * that are mapped to a replacement behavior and to a parser, so a format that passes
 * supportsFormat never reaches the throwing branches. The companion holds static tools for placing
 * a web view in a full-size container, cancelling the job held in VastActivity.m, reading
 * native-ad asset and tracker arrays from JSON, gzip compression, dropping a response body and
 * classifying HTTP header names.
 */
package app.media

import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import app.bitmap.BitmapSubtitleParser
import app.cache.SubtitleParser
import app.cache.SubtitleParserFactory
import app.clock.Clock
import app.dvb.DvbParser
import app.extractor.DiscardingTrackOutput
import app.extractor.ExtractorOutput
import app.extractor.Mp4WebvttParser
import app.extractor.SeekMap
import app.extractor.SeekTimestampConverter
import app.extractor.TrackOutput
import app.http.Response
import app.ssa.SsaParser
import app.subrip.SubripParser
import app.ttml.TtmlParser
import app.tx3g.Tx3gParser
import app.webvtt.WebvttParser
import com.explorestack.protobuf.c5_2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity
import io.bidmachine.media3.common.Format
import org.json.JSONArray
import org.json.JSONException
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

class AdsMediaUtils : OnUserEarnedRewardListener, SubtitleParserFactory, Clock, c5_2, SeekTimestampConverter,
    ExtractorOutput {

    /**
     * Accepts exactly the nine MIME strings that the two methods below handle; any other value
     * gives false.
     */
    override fun supportsFormat(format: Format): Boolean {
        return when (format.n) {
            "text/vtt", "text/x-ssa", "application/ttml+xml",
            "application/x-subrip", "application/x-quicktime-tx3g",
            "application/x-mp4-vtt", "application/pgs", "application/vobsub",
            "application/dvbsubs" -> true

            else -> false
        }
    }

    /**
     * Splits the nine supported types into two groups: 1 for WebVTT, SSA, TTML and SubRip, and 2
     * for the rest. An unlisted type throws, so supportsFormat should be checked first.
     */
    override fun getCueReplacementBehavior(format: Format): Int {
        return when (format.n) {
            "text/vtt", "text/x-ssa", "application/ttml+xml", "application/x-subrip" -> 1
            "application/x-mp4-vtt", "application/x-quicktime-tx3g", "application/pgs",
            "application/vobsub", "application/dvbsubs" -> 2

            else -> throw IllegalArgumentException("Unsupported MIME type: ${format.n}")
        }
    }

    /**
     * Builds a new parser on each call. Several parsers receive format.q, while PGS passes the
     * fixed value 5 to the same bitmap parser class that VobSub gives format.q.
     */
    override fun create(format: Format): SubtitleParser {
        return when (format.n) {
            "text/vtt" -> WebvttParser()
            "text/x-ssa" -> SsaParser(format.q)

            "application/x-mp4-vtt" -> Mp4WebvttParser(1)
            "application/ttml+xml" -> TtmlParser()
            "application/x-subrip" -> SubripParser()
            "application/x-quicktime-tx3g" -> Tx3gParser(format.q)

            "application/pgs" -> BitmapSubtitleParser(5)
            "application/vobsub" -> BitmapSubtitleParser(format.q)

            "application/dvbsubs" -> DvbParser(format.q)

            else -> throw IllegalArgumentException("Unsupported MIME type: ${format.n}")
        }
    }

    /**
     * Seek maps and rewards are accepted and ignored.
     */
    override fun seekMap(seekMap: SeekMap) {}

    override fun onUserEarnedReward(item: RewardItem) {}

    /**
     * Every track id and type gets a fresh DiscardingTrackOutput, so no extracted sample data is
     * kept.
     */
    override fun track(id: Int, type: Int): TrackOutput {
        return DiscardingTrackOutput()
    }

    /**
     * Milliseconds since boot, counting deep sleep and unaffected by wall-clock changes.
     */
    override fun getTime(): Long {
        return SystemClock.elapsedRealtime()
    }

    override fun endTracks() {

    }

    /**
     * Identity mapping: a timestamp of 1_500_000 µs comes back as 1_500_000.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long {
        return timeUs
    }

    companion object {
        /**
         * Shared mutable reference that stays null until a caller assigns it.
         */
        @JvmField
        var instance: AdsMediaUtils? = null

        @JvmStatic
        fun wrapWebView(context: Context, webView: WebView): FrameLayout {
            // A view can have only one parent, and addView throws otherwise, so the web view is
            // first detached from any current parent.
            val parent = webView.parent as? ViewGroup
            parent?.removeView(webView)
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.visibility = WebView.VISIBLE
            val container = FrameLayout(context)
            // MATCH_PARENT in both directions, so the web view fills the container.
            container.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return container
        }

        /** Cancels the running VAST job, if it is still active, and clears it. */
        @JvmStatic
        fun cancelVastJob() {
            // The job is read once. Cancelling and clearing happen only while it is active, so a
            // finished job stays referenced.
            val job = VastActivity.m
            if (job != null && job.isActive) {
                VastActivity.m?.cancel(null)
                VastActivity.m = null
            }
        }

        /**
         * Null input gives an empty list. Each entry becomes at most one asset, checking title,
         * img, video and data in that order, and entries lacking an id or all four keys are
         * dropped. A missing text, url, vasttag or value throws JSONException, as does an entry
         * that is not an object.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseAssets(jsonArray: JSONArray?): List<com.moloco.sdk.internal.publisher.nativead.model.e_2> {
            if (jsonArray == null) return emptyList()

            val assets = mutableListOf<com.moloco.sdk.internal.publisher.nativead.model.e_2>()
            for (i in 0 until jsonArray.length()) {
                val assetObject = jsonArray.getJSONObject(i)

                // Assets without an id are skipped.
                if (!assetObject.has("id")) continue
                val assetId: Int = assetObject.getInt("id")
                // Only the value 1 means required; 0, 2 or a missing key give false.
                val required = assetObject.optInt("required", 0) == 1

                // title
                val title = assetObject.optJSONObject("title")
                if (title != null) {
                    val text: String = title.getString("text")
                    val length = if (title.has("len")) title.getInt("len") else null
                    assets.add(com.moloco.sdk.internal.publisher.nativead.model.c_2(assetId, required, text))
                    continue
                }

                // img
                val image = assetObject.optJSONObject("img")
                if (image != null) {
                    val type = if (image.has("type")) image.getInt("type") else null
                    val url: String = image.getString("url")
                    val width = if (image.has("w")) image.getInt("w") else null
                    val height = if (image.has("h")) image.getInt("h") else null
                    // For example, {"id":3,"required":1,"img":{"url":"u"}} yields b_2(3, true,
                    // "u").
                    assets.add(com.moloco.sdk.internal.publisher.nativead.model.b_2(assetId, required, url))
                    continue
                }

                // video
                val video = assetObject.optJSONObject("video")
                if (video != null) {
                    val vastTag: String = video.getString("vasttag")
                    assets.add(com.moloco.sdk.internal.publisher.nativead.model.d(assetId, required, vastTag))
                    continue
                }

                // data
                val data = assetObject.optJSONObject("data")
                if (data != null) {
                    val type = if (data.has("type")) data.getInt("type") else null
                    val length = if (data.has("len")) data.getInt("len") else null
                    val value: String = data.getString("value")
                    assets.add(com.moloco.sdk.internal.publisher.nativead.model.a_2(assetId, required, value))
                    continue
                }
            }
            return assets
        }

        @JvmStatic
        fun gzip(content: ByteArray): ByteArray {
            // The GZIP stream is closed before the buffer is read because closing writes the
            // trailer; reading any earlier would give incomplete gzip data.
            return ByteArrayOutputStream().use { bos ->
                GZIPOutputStream(bos).use { it.write(content) }
                bos.toByteArray()
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun parseTrackers(jsonArray: JSONArray?): List<com.moloco.sdk.internal.publisher.nativead.model.f> {
            if (jsonArray == null) return emptyList() // Return empty list if null

            val trackers = mutableListOf<com.moloco.sdk.internal.publisher.nativead.model.f>()

            for (i in 0 until jsonArray.length()) {
                val trackerObject = jsonArray.getJSONObject(i)

                val event = trackerObject.getInt("event") // Required field

                val method = trackerObject.getInt("method") // Required field

                val url = if (trackerObject.has("url")) trackerObject.getString(
                    "url"
                ) else null

                // One tracker per array element, kept in array order, with no deduplication.
                trackers.add(com.moloco.sdk.internal.publisher.nativead.model.f(event, method, url))
            }

            return trackers
        }

        /**
         * A null response, or one without a body, is returned as it is; otherwise a copy is built
         * through newBuilder with the body set to null.
         */
        @JvmStatic
        fun stripHeaders(response: Response?): Response? {
            if (response == null || response.body == null) {
                return response
            }

            val builder = response.newBuilder()
            builder.body = null

            return builder.build()
        }

        /**
         * Returns false for the eight HTTP/1.1 hop-by-hop header names, compared without regard to
         * case, so "keep-alive" gives false and "Content-Type" gives true. Null matches none of
         * them and gives true.
         */
        @JvmStatic
        fun isEndToEndHeader(header: String?): Boolean {
            return !"Connection".equals(
                header, ignoreCase = true
            ) && !"Keep-Alive".equals(header, ignoreCase = true) && !"Proxy-Authenticate".equals(
                header, ignoreCase = true
            ) && !"Proxy-Authorization".equals(
                header, ignoreCase = true
            ) && !"TE".equals(header, ignoreCase = true) && !"Trailers".equals(
                header, ignoreCase = true
            ) && !"Transfer-Encoding".equals(
                header, ignoreCase = true
            ) && !"Upgrade".equals(header, ignoreCase = true)
        }
    }
}
