/*
 * Bundles many unrelated callback and helper roles into one class. Each constructor fixes an
 * integer kind and fills two untyped slots, value and delegate, and each method casts those slots
 * to the types it expects. The roles include billing event logging built on a sample held in
 * value, and forwarding ad show, render and timeout callbacks to listeners. Others are flow
 * collection wrappers, relaying media source events after resolveWindowPair remaps their window
 * and period, assembling media renderers, applying window insets, creating extractors, and reading
 * and writing a persisted installation JSON file. A method works only on an instance whose kind
 * filled the slots with matching types; otherwise its casts fail. Several billing methods replace
 * value with an updated sample before logging, so a response code set by one call stays on every
 * later event.
 */
package app.dispatch

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.provider.Settings
import android.util.Pair
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import bi.h
import app.coroutine.d1_2
import app.coroutine.i0
import app.coroutine.i1
import app.coroutine.l1
import app.coroutine.m_2
import app.coroutine.n_2
import app.coroutine.p1_2
import app.coroutine.r1_2
import app.coroutine.t1_2
import app.coroutine.v1_2
import com.android.billingclient.api.q_2
import com.android.billingclient.api.s_2
import com.android.billingclient.api.zzcm
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzhv
import com.google.android.gms.internal.play_billing.zzhx
import com.google.android.gms.internal.play_billing.zzhz
import com.google.android.gms.internal.play_billing.zzib
import com.google.android.gms.internal.play_billing.zziq
import com.google.android.gms.internal.play_billing.zzis
import com.google.android.gms.internal.play_billing.zzja
import com.google.android.gms.internal.play_billing.zzjg
import com.google.android.gms.internal.play_billing.zzji
import com.google.android.gms.internal.play_billing.zzjo
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.g1
import com.moloco.sdk.internal.publisher.h1
import com.moloco.sdk.internal.publisher.x0
import com.moloco.sdk.internal.publisher.y0_2
import com.moloco.sdk.internal.services.r_2
import com.moloco.sdk.internal.w_2
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.i_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.c0
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.g0
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.j_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.l_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.v_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.x
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.g_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.z
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.k_2
import receiver.b1_2
import receiver.c1_2
import receiver.c2_2
import receiver.u_2
import receiver.z0
import f2.e0
import f2.f0_2
import h3.d0
import h3.o_2
import h3.t_2
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Constructor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import org.json.JSONException
import org.json.JSONObject
import x3.y_2

/**
 * Implements every callback interface at once, but only the methods matching the kind chosen at
 * construction have correctly typed slots; calling any other method fails at its first cast.
 */
class MultiTypeHandler : m_2<Any?>, q_2, OnApplyWindowInsetsListener, g1, k_2, i_2, g_2, d0, i2.d {
    @JvmField
    val kind: Int
    @JvmField
    var value: Any? = null
    @JvmField
    var delegate: Any? = null

    /**
     * Leaves both slots null, so anything calling a slot-reading method must first assign value
     * and delegate through the public fields.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * General form used for the flow wrappers; collect treats kind 4 and kind 3 instances built
     * this way as a source flow in value plus a collector argument or transform in delegate.
     */
    constructor(kind: Int, value: Any?, delegate: Any?) {
        this.kind = kind
        this.value = value
        this.delegate = delegate
    }

    /**
     * Arguments come in the reverse order of the three-argument form, and value starts null, which
     * getPersistedInstallationFile reads as "file not yet resolved".
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Sets up the billing logger held in delegate and stores the base sample in value, which every
     * billing log method attaches to its events.
     */
    constructor(context: Context?, builder: zzis?) {
        this.kind = 5
        val logger = s_2()
        try {
            s1.q_2.b(context)
            val transportFactory: n6.e_2 = s1.q_2.a().c(q1.a_2.e)
            val encoding = p1.b_2("proto")
            val transformer = zzcm()
            // The factory must list "proto" among its encodings; otherwise the exception thrown
            // below is caught by the enclosing handler.
            val supportedEncodings = transportFactory.b as Set<*>
            if (!supportedEncodings.contains(encoding)) {
                throw IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.", encoding, supportedEncodings))
            }
            logger.c = ak.e_2(transportFactory.c as s1.i_2, encoding, transformer, transportFactory.d_3 as s1.q_2, 16)
        } catch (throwable: Throwable) {
            // Any setup failure is only marked on the logger, so construction still completes and
            // delegate is assigned either way.
            logger.b = true
        }
        this.delegate = logger
        this.value = builder
    }

    constructor(
        vastMediaSize: v1_2<*>?,
        context: km.a_2?
    ) {
        // l() returns this instance's delegate whenever the flow in value currently holds null.
        this.kind = 18
        this.value = vastMediaSize
        // Hands a kind-4 wrapper of the same flow, built with r1_2(2, 11, null) as its collector
        // argument, to i1.y together with the context argument.
        i1.y(
            MultiTypeHandler(4, vastMediaSize, r1_2(2, 11, null)),
            context,
            l1.a,
            null
        )
        this.delegate = i1.c(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.e_2.a)
    }

    constructor(metricsRecorder: com.moloco.sdk.acm.recorder.b_2) {
        this.kind = 7
        this.value = metricsRecorder
        // Starts as false; nothing shown here sets it, so its meaning rests with the code that
        // receives this instance.
        this.delegate = AtomicBoolean(false)
    }

    constructor(
        timeProviderService: com.moloco.sdk.internal.services.j_2,
        httpClient: com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.c_2
    ) {
        this.kind = 8
        this.value = timeProviderService
        this.delegate = httpClient
    }

    constructor(
        adShowListener: AdShowListener,
        appLifecycleTrackerService: r_2?,
        customUserEventBuilderService: com.moloco.sdk.internal.services.events.c_2?,
        impressionDepotApi: y0_2?,
        impressionDepotApi2: y0_2?,
        adFormatType: AdFormatType,
        metricsRecorder: com.moloco.sdk.acm.recorder.c_2?
    ) {
        this.kind = 11
        // Wraps the listener with the tracking services; onAdClicked, onAdHidden, onAdShowSuccess
        // and onInternalError all forward to this wrapper as h1, never to the raw listener kept in
        // delegate.
        this.value = io.bidmachine.c1_2.a(
            adShowListener,
            appLifecycleTrackerService,
            customUserEventBuilderService,
            impressionDepotApi,
            impressionDepotApi2,
            adFormatType,
            metricsRecorder
        )
        this.delegate = adShowListener
    }

    constructor(
        bannerAdShowListener: BannerAdShowListener?,
        appLifecycleTrackerService: r_2,
        customUserEventBuilderService: com.moloco.sdk.internal.services.events.c_2,
        impressionDepotApi: com.moloco.sdk.internal.publisher.g0?,
        clickDepotApi: com.moloco.sdk.internal.publisher.g0?,
        adType: AdFormatType,
        metricsRecorder: com.moloco.sdk.acm.recorder.c_2
    ) {
        this.kind = 10
        // Same wrapping as the kind-11 constructor, but for the banner listener; the callbacks
        // forward to value as h1.
        this.value = io.bidmachine.c1_2.a(
            bannerAdShowListener,
            appLifecycleTrackerService,
            customUserEventBuilderService,
            impressionDepotApi,
            clickDepotApi,
            adType,
            metricsRecorder
        )
        this.delegate = bannerAdShowListener
    }

    constructor(
        clickThroughUrl: String,
        clickTrackingUrls: List<*>
    ) {
        this.kind = 17
        this.value = clickThroughUrl
        this.delegate = clickTrackingUrls
    }

    constructor(host: List<*>?, internalCreative: MultiTypeHandler?, factory: com.moloco.sdk.acm.recorder.c_2?) {
        // The internalCreative argument is not stored; only the host list and the recorder are
        // kept.
        this.kind = 9
        this.value = host
        this.delegate = factory
    }

    constructor(name: String) {
        this.kind = 28
        this.value = name
        // toString for kind 28 returns the value of this lazy, so the string is produced on the
        // first toString call rather than at construction.
        this.delegate = hb.a_2.Y(al.b_2(this, 3))
    }

    /**
     * Copies, for each flag in flags, the matching entry of eventFlags into a new array keyed by
     * that flag. Example: flags {3, 7} and eventFlags keyed 3, 5 and 7 give an array holding only
     * 3 and 7. Every flag must exist in eventFlags, or the non-null cast fails.
     */
    constructor(flags: x3.f, eventFlags: SparseArray<*>) {
        this.kind = 26
        this.value = flags
        val flagsSize: Int = flags.a.size()
        val filteredEventFlags: SparseArray<e2.a_2> = SparseArray<e2.a_2>(flagsSize)
        for (index: Int in 0 until flagsSize) {
            val flag: Int = flags.a(index)
            val eventFlag: e2.a_2 =
                eventFlags.get(flag) as e2.a_2
            filteredEventFlags.append(flag, eventFlag)
        }
        this.delegate = filteredEventFlags
    }

    constructor(context: Context?) {
        this.kind = 22
        this.value = context
        // buildRenderers reads this object as the codec selector handed to both the video and the
        // audio renderer.
        this.delegate = t3.b_2(5)
    }

    /**
     * The slot order is inverted here: resolveWindowPair reads value as the child entry, and the
     * event relays read delegate for the object whose k field receives their tasks.
     */
    constructor(list: c1_2?, creative: b1_2?) {
        this.kind = 24
        this.delegate = list
        this.value = creative
    }

    constructor(extensionLoaders: c2_2?) {
        this.kind = 25
        this.value = extensionLoaders
        // createExtractor uses this flag both as its lock and as a marker that the extension class
        // could not be found.
        this.delegate = AtomicBoolean(false)
    }

    /**
     * Attaches the stored base sample and the given number to a new event and sends it through the
     * logger; any throwable is logged under "BillingLogger" and swallowed.
     */
    fun logBillingEvent(clearcutNumber: zzjo?) {
        try {
            val billingLogger: s_2 =
                this.delegate as s_2
            val eventBuilder: zzjg = zzji.zzc()
            eventBuilder.zzn((this.value as zzis))
            eventBuilder.zzo(clearcutNumber)
            billingLogger.z(eventBuilder.zze() as zzji)
        } catch (throwable: Throwable) {
            zzc.zzo(
                "BillingLogger",
                "Unable to log.",
                throwable
            )
        }
    }

    /**
     * A null event code logs nothing; the given sample is used as is instead of value, so callers
     * can pass a per-call copy with extra fields.
     */
    fun logEventWithCodeAndInfoCode(eventCode: zzhx?, infoCode: zzis?) {
        if (eventCode == null) {
            return
        }
        try {
            val eventBuilder: zzjg = zzji.zzc()
            eventBuilder.zzn(
                infoCode
            )
            eventBuilder.zza(
                eventCode
            )
            val event: zzji = eventBuilder.zze() as zzji
            (delegate as s_2).z(event)
        } catch (throwable: Throwable) {
            zzc.zzo(
                "BillingLogger",
                "Unable to log.",
                throwable
            )
        }
    }

    /**
     * Metadata counterpart of logEventWithCodeAndInfoCode: null metadata is skipped, and failures
     * are logged and swallowed.
     */
    fun logMetadataEvent(metadata: zzib?, sample: zzis?) {
        if (metadata == null) {
            return
        }
        try {
            val eventBuilder: zzjg = zzji.zzc()
            eventBuilder.zzn(sample)
            eventBuilder.zzl(metadata)
            val event: zzji = eventBuilder.zze() as zzji
            (delegate as s_2).z(event)
        } catch (throwable: Throwable) {
            zzc.zzo(
                "BillingLogger",
                "Unable to log.",
                throwable
            )
        }
    }

    /**
     * Caches the app icon of a DEC playlist item and returns the item pointing at the local file,
     * or the unchanged item when the icon is missing or could not be loaded.
     */
    suspend fun precacheDec(
        decPlaylistItem: g0,
        mtid: String?
    ): g0 {
        val decImageSize: h0_2? = decPlaylistItem.h
        val appIconUrl: String? = decImageSize?.b

        // Both the image object and its url must be present; otherwise the missing icon is
        // reported under the item's mtid, or "UNKNOWN_MTID" when mtid is null, and the item comes
        // back unchanged.
        if (decImageSize == null || appIconUrl == null) {
            (delegate as com.moloco.sdk.internal.error.b_2).a(
                "DEC_LOADED_WITH_NO_APP_ICON",
                if (mtid != null) com.moloco.sdk.internal.error.a_2(mtid) else com.moloco.sdk.internal.error.a_2("UNKNOWN_MTID")
            )
            MolocoLogger.debug(
                "DECLoaderImpl",
                "can't precache DEC: appIconUri is null"
            )
            return decPlaylistItem
        }
        val mediaCacheRepository = value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.m_2

        val result: j_2 = yn.d0.Q(
            com.moloco.sdk.internal.ilrd.a_2(appIconUrl, mediaCacheRepository, null),
            go.d.c
        ) as j_2
        // Only the i_2 result type counts as success; its local file path replaces the url, while
        // fields a and c of the image object are kept.
        val cachedItem: g0? = if (result is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.i_2) {
            val cachedImage: h0_2 = h0_2(
                decImageSize.a,
                result.a.absolutePath,
                decImageSize.c
            )
            // Rebuilds the item with every other field copied as is, so only field h differs from
            // the input.
            g0(
                decPlaylistItem.a,
                decPlaylistItem.b,
                decPlaylistItem.c,
                decPlaylistItem.d,
                decPlaylistItem.e,
                decPlaylistItem.f,
                decPlaylistItem.g,
                cachedImage,
                decPlaylistItem.i
            )
        } else {
            (delegate as com.moloco.sdk.internal.error.b_2).a(
                "DEC_FAILED_TO_LOAD",
                if (mtid != null) com.moloco.sdk.internal.error.a_2(mtid) else com.moloco.sdk.internal.error.a_2("UNKNOWN_MTID")
            )
            MolocoLogger.debug(
                "DECLoaderImpl",
                "dec loading error: " + result + ": `Not found` for " + appIconUrl
            )
            null
        }
        // A failed load falls back to the original item, so the caller always receives a usable
        // item.
        return cachedItem ?: decPlaylistItem
    }

    fun onInternalError(error: w_2) {
        // Both branches forward to value as h1, so for every kind the error reaches the wrapped
        // listener.
        when (kind) {
            10 -> {
                (value as h1).a(error)
            }

            else -> {
                (value as h1).a(error)
            }
        }
    }

    /**
     * After this, any method that casts a slot to a non-null type fails, and the billing methods
     * only log "Unable to log.".
     */
    fun clear() {
        this.value = null

        this.delegate = null
    }

    override suspend fun collect(collector: n_2<Any?>) {
        when (kind) {
            // Kind 4 collects the source flow in value through an i0 wrapper built from the
            // downstream collector and delegate.
            4 -> (value as m_2<*>).collect(i0(collector, delegate, 1) as n_2<Any?>)
            3 -> {
                // Kind 3 wraps the collector with the transform in delegate; the wrapper can end
                // the collection early by throwing co.a_2, marked with itself.
                val abortingCollector = i0(
                    0,
                    delegate as (Any?, Any?) -> Any?,
                    collector
                )
                try {
                    (value as m_2<*>).collect(abortingCollector as n_2<Any?>)
                } catch (e: co.a_2) {
                    // Only the abort raised by this collector ends the collection quietly
                    if (e.b !== abortingCollector) {
                        throw e
                    }
                    // Reached only when the abort came from this collector; yn.d0.p is then called
                    // with the current coroutine context, and collect returns without rethrowing.
                    yn.d0.p(coroutineContext)
                }
            }
            else -> {
                (value as v1_2<*>).collect(
                    i0(collector, delegate as l_2, 5) as n_2<Any?>
                )
            }
        }
    }

    fun isFlagSet(flag: Int): Boolean {
        // Meaningful for kind 26, where value holds the flags object; the flag number indexes its
        // a member directly.
        return (this.value as x3.f).a[flag]
    }

    /**
     * Returns five renderers in a fixed order: video, audio, text, metadata, then z3.b_2. Both
     * media renderers share the context in value and the selector in delegate, and the audio one
     * gets a sink whose capabilities come from device checks.
     */
    fun buildRenderers(handler: Handler, videoRendererEventListener: u_2?, audioRendererEventListener: u_2?, textRendererOutput: u_2?, metadataRendererOutput: u_2?): Array<d2.c_2> {
        val out: ArrayList<d2.c_2> = ArrayList<d2.c_2>()
        val context = value as Context
        val mediaCodecSelector = delegate as t3.b_2
        out.add(y3.f(
                context,
                mediaCodecSelector,
                handler, videoRendererEventListener
        ))

        val eventAudioProcessorChainBuilder: dm.c_2 = dm.c_2(15)
        // Default capabilities, used when none of the checks below applies.
        var audioCapabilities: f2.f = f2.f.c
        eventAudioProcessorChainBuilder.c = audioCapabilities

        eventAudioProcessorChainBuilder.e = f0_2.a
        val capabilitiesIntent: Intent? = androidx.media3.exoplayer.audio.a_2.c("android.media.action.HDMI_AUDIO_PLUG", context, null)

        val androidSdkVersion: Int = y_2.a_5
        val manufacturer: String? = y_2.c
        // The checks are tried in order and the first match wins. Amazon and Xiaomi devices with
        // the external surround setting equal to 1 get f2.f.d; otherwise, on SDK 29 and above, a
        // y_2.B match or an automotive device gets f2.f(f2.e_2.a(), 8); otherwise the HDMI plug
        // intent decides.
        if (androidSdkVersion >= 17
            && ("Amazon" == manufacturer || "Xiaomi" == manufacturer)
            && Settings.Global.getInt(context.contentResolver, "external_surround_sound_enabled", 0) == 1
        ) {
            audioCapabilities = f2.f.d
        } else if (androidSdkVersion >= 29 &&
            (y_2.B(context) ||
                androidSdkVersion >= 23 &&
                context.packageManager.hasSystemFeature("android.hardware.type.automotive")))
        {
            audioCapabilities = f2.f(f2.e_2.a(), 8)

        } else if (capabilitiesIntent != null) {
            // A missing plug state counts as 0 and keeps the default. Example: state 1 with
            // encodings [2, 5] and no channel extra gives f2.f([2, 5], 8).
            val plugState : Int =
                capabilitiesIntent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", 0)
            if (plugState != 0) {
                audioCapabilities = f2.f(
                    capabilitiesIntent.getIntArrayExtra("android.media.extra.ENCODINGS"),
                    capabilitiesIntent.getIntExtra("android.media.extra.MAX_CHANNEL_COUNT", 8))
            }
        }

        eventAudioProcessorChainBuilder.c = audioCapabilities
        // With no processor chain set yet, an empty one is installed so the sink can be built.
        if (eventAudioProcessorChainBuilder.d_3 == null) {
            eventAudioProcessorChainBuilder.d_3 = dm.c_2(arrayOf<f2.i_2>())
        }
        val audioSink: e0 = e0(eventAudioProcessorChainBuilder)
        out.add(
            f2.i0(
                value as Context,
                mediaCodecSelector,
                handler,
                audioRendererEventListener,
                audioSink
            )
        )

        out.add(
            j3.k_2(
                textRendererOutput,
                handler.looper
            )
        )
        out.add(
            com.google.android.exoplayer2.metadata.a_2(
                metadataRendererOutput,
                handler.looper
            )
        )

        out.add(
            z3.b_2()
        )
        return out.toTypedArray()
    }

    override fun f(error: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2) {
        // Kinds 13 and 14 forward the error to the listener in value; kind 12 forwards it to x0
        // and then destroys the ad held in delegate; any other kind forwards it to delegate.
        when (this.kind) {
            13 -> {
                (value as i_2).f(error)
            }

            14 -> {
                (value as i_2).f(error)
            }

            12 -> {
                (value as x0).f(error)
                (delegate as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f).destroy()
            }

            else -> {
                (delegate as i_2).f(error)
            }
        }
    }

    /**
     * Resolves the file once and caches it in value, using double-checked locking so concurrent
     * callers build it only once. Example: if c() returns "abc", the file is
     * filesDir/PersistedInstallation.abc.json.
     */
    fun getPersistedInstallationFile(): File {
        if (this.value as File? == null) {
            synchronized(this) {

                if (this.value as File? == null) {
                    val firebaseApp = delegate as i5.g_2
                    firebaseApp.a()
                    this.value = File(
                        firebaseApp.a.filesDir,
                        "PersistedInstallation." +
                                (delegate as i5.g_2).c() +
                                ".json"
                    )
                }
            }
        }
        return this.value as File
    }

    /**
     * Events for a period outside this child are dropped; otherwise a z0 task with variant 0 goes
     * to the k member of the delegate. w uses variant 1 and v variant 2 of the same task type.
     */
    override fun h(windowIndex: Int, mediaPeriodId: h3.y_2?, loadEventInfo: o_2?, mediaLoadData: t_2?) {
        val windowAndMediaPeriodId: Pair<Int, h3.y_2?>? = resolveWindowPair(windowIndex, mediaPeriodId)
        if (windowAndMediaPeriodId != null) {
            ((delegate as c1_2).k as x3.w_2).c(z0(this, windowAndMediaPeriodId, loadEventInfo, mediaLoadData, 0))
        }
    }

    /**
     * Maps a child window index and media period id into the concatenated timeline;
     * returns null when the period does not belong to this child.
     */
    fun resolveWindowPair(
        windowIndex: Int,
        eventMediaPeriodId: h3.y_2?
    ): Pair<Int, h3.y_2?>? {
        val component: b1_2 = this.value as b1_2

        val resolvedPeriodId: h3.y_2? = if (eventMediaPeriodId != null) {
            var matchingPeriodId: h3.y_2? = null

            // Looks for a period of the child whose field d equals the event's. On a match the id
            // is rebuilt with a pair of the child's field b and the event id's field a as its new
            // a.
            for (i in 0 until component.c.size) {
                if ((component.c[i] as h3.y_2).d == eventMediaPeriodId.d) {
                    matchingPeriodId = eventMediaPeriodId.b(
                        Pair.create(component.b, eventMediaPeriodId.a)
                    )
                    break
                }
            }
            matchingPeriodId
        } else {
            null
        }

        // A null event id still relays, with a null period id. Example: windowIndex 2 in a child
        // whose offset d is 5 gives window 7.
        return if (eventMediaPeriodId != null && resolvedPeriodId == null) null
        else Pair.create(windowIndex + component.d, resolvedPeriodId)
    }

    override fun j(windowIndex: Int, mediaPeriodId: h3.y_2?, mediaLoadData: t_2?) {
        val windowAndMediaPeriodId: Pair<Int, h3.y_2?>? = resolveWindowPair(windowIndex, mediaPeriodId)
        // Same filtering as h, relaying the media data through a p_2 task with variant 12.
        windowAndMediaPeriodId?.let {
            ((delegate as c1_2).k as x3.w_2).c(
                com.vungle.ads.p_2(
                    this,
                    windowAndMediaPeriodId,
                    mediaLoadData,
                    12
                )
            )
        }
    }

    /**
     * Returns null when the extension class is missing. After the first ClassNotFoundException the
     * flag stays set, so later calls skip the lookup. Other lookup errors become RuntimeException,
     * and constructor failures become IllegalStateException.
     */
    fun createExtractor(vararg args: Any?): di.p_2? {
        var constructor: Constructor<*>? = null
        synchronized(this.delegate as AtomicBoolean) {
            if (!(this.delegate as AtomicBoolean).get()) {
                try {
                    constructor = (this.value as c2_2).b()
                } catch (e: ClassNotFoundException) {
                    (this.delegate as AtomicBoolean).set(true)
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            }
        }
        constructor?.let {
            try {
                // This return leaves createExtractor itself, so the final null is reached only
                // when no constructor was found.
                return it.newInstance(*args) as di.p_2
            } catch (e: Exception) {
                throw IllegalStateException("Unexpected error creating extractor", e)
            }
        }
        return null
    }

    override fun l(): t1_2<*> {
        // Picks a flow according to the creative type held in value's current value. A null
        // creative falls back to the flow in delegate, and any unlisted subtype throws d2.f0_2.
        val creative = (value as v1_2<*>).value as x?

        return when (creative) {
            is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.t_2 -> {
                creative.a.h.e as d1_2<*>
            }
            is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.u_2 -> {
                creative.a.e.e as d1_2<*>
            }
            is v_2 -> {
                creative.a.x.g as v1_2<*>
            }
            is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.w_2 -> {
                creative.a.l()
            }
            null -> {
                delegate as v1_2<*>
            }
            else -> throw d2.f0_2()
        }
    }

    override fun n(error: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2) {
        // For kinds 13 and 14 the incoming error is replaced by a timeout error chosen from the
        // creative type: 1 gives VAST, 2 MRAID, 3 STATIC. Any other kind forwards the original
        // error to delegate.
        when (kind) {
            13 -> {
                val listener: i_2 = value as i_2
                val banner: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.x = delegate as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.x
                val creativeType = banner.creativeType
                // A null creative type becomes -1, which only logs an error, so the listener is
                // not notified at all.
                val branch: Int = if (creativeType == null) {
                    -1
                } else {
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.t_2.`$SwitchMap$com$moloco$sdk$xenoss$sdkdevkit$android$adrenderer$n_2`[creativeType.ordinal]
                }
                when (branch) {
                    -1 -> {
                        MolocoLogger.error(
                            banner.q,
                            "creativeType is null",
                            Throwable()
                        )
                    }
                    1 -> {
                        listener.n(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.VAST_BANNER_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                    }
                    2 -> {
                        listener.n(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.MRAID_BANNER_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                    }
                    3 -> {
                        listener.n(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.STATIC_BANNER_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                    }
                    else -> throw d2.f0_2()
                }
            }

            14 -> {
                (value as i_2).let { listener ->
                    val fullscreenAd: c0 = delegate as c0
                    // Same mapping for fullscreen ads, using field g of the ad in delegate and the
                    // switch map in z.
                    val creativeType = fullscreenAd.g
                    val branch: Int = if (creativeType == null) {
                        -1
                    } else {
                        z.`$SwitchMap$com$moloco$sdk$xenoss$sdkdevkit$android$adrenderer$n_2`[creativeType.ordinal]
                    }
                    when (branch) {
                        -1 -> MolocoLogger.error(
                            "AggregatedFullscreenAd",
                            "creativeType is null"
                        )
                        1 -> listener.n(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.VAST_FULLSCREEN_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                        2 -> listener.n(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.MRAID_FULLSCREEN_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                        3 -> listener.n(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.STATIC_FULLSCREEN_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                        else -> throw d2.f0_2()
                    }
                }
            }
            else -> (delegate as i_2).n(error)
        }
    }

    /**
     * Same filtering as h; the IOException and the cancel flag travel with the k_2 task, variant
     * 2.
     */
    override fun o(windowIndex: Int, eventMediaPeriodId: h3.y_2?, loadEventInfo: o_2?, mediaLoadData: t_2?, error: IOException?, wasCanceled: Boolean) {
        val windowAndMediaPeriodId: Pair<Int, h3.y_2?>? = resolveWindowPair(windowIndex, eventMediaPeriodId)
        windowAndMediaPeriodId?.let {
            ((delegate as c1_2).k as x3.w_2).c(
                androidx.media3.exoplayer.source.k_2(this, windowAndMediaPeriodId, loadEventInfo, mediaLoadData, error, wasCanceled, 2)
            )
        }
    }

    override fun onAdClicked(molocoAd: MolocoAd) {
        (this.value as h1).onAdClicked(molocoAd)
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        (this.value as h1).onAdHidden(molocoAd)
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        (this.value as h1).onAdShowSuccess(molocoAd)
    }

    /**
     * Applies system bar insets to v through paddings and margins, according to the flags on the
     * behavior object. The saved paddings in delegate are added to the insets, not overwritten.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val receiver: g4.b_2 = this.value as g4.b_2
        // Fields a, b and c of the saved padding hold the base left, right and bottom padding in
        // left-to-right layouts; a and b swap sides in right-to-left layouts.
        val headerSavedPaddingTop = (this.delegate as h).a
        val headerSavedPaddingStart = (this.delegate as h).b
        val footerSavedPaddingBottom = (this.delegate as h).c
        val systemBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val mandatoryGestureInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures())
        val behavior = receiver.b
        // The top inset is stored on every call, whatever the flags say.
        behavior.w = systemBarsInsets.top
        val isRtl = com.google.android.material.internal.q_2.a(v)
        var footerAdditionalPaddingBottom = v.paddingBottom
        var footerAdditionalPaddingLeft = v.paddingLeft
        var footerAdditionalPaddingRight = v.paddingRight
        if (behavior.o) {
            behavior.v = insets.systemWindowInsetBottom
            // Bottom padding is the saved bottom plus the system window bottom inset. Example:
            // saved 12 and inset 48 give 60.
            footerAdditionalPaddingBottom = behavior.v + footerSavedPaddingBottom
        }
        if (behavior.p) {
            // Example: a = 16, b = 8 and a left inset of 24 give left padding 40 left-to-right, or
            // 8 + 24 = 32 right-to-left.
            footerAdditionalPaddingLeft = (if (isRtl) {
                headerSavedPaddingStart
            } else {
                headerSavedPaddingTop
            }) + systemBarsInsets.left
        }
        if (behavior.q) {
            footerAdditionalPaddingRight = ((if (isRtl) headerSavedPaddingTop else headerSavedPaddingStart) + systemBarsInsets.right)
        }
        val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
        var layoutParamsChanged = false
        if (behavior.s) {
            if (layoutParams.leftMargin != systemBarsInsets.left) {
                layoutParams.leftMargin = systemBarsInsets.left
                layoutParamsChanged = true
            }
        }
        if (behavior.t) {
            if (layoutParams.rightMargin != systemBarsInsets.right) {
                layoutParams.rightMargin = systemBarsInsets.right
                layoutParamsChanged = true
            }
        }
        if (behavior.u) {
            if (layoutParams.topMargin != systemBarsInsets.top) {
                layoutParams.topMargin = systemBarsInsets.top
                layoutParamsChanged = true
            }
        }
        // Layout params are reassigned only when a margin actually changed, so an unchanged inset
        // pass requests no new layout.
        if (layoutParamsChanged) {
            v.layoutParams = layoutParams
        }
        // Top padding is left as it was; only left, right and bottom are recomputed.
        v.setPadding(
            footerAdditionalPaddingLeft,
            v.getPaddingTop(),
            footerAdditionalPaddingRight,
            footerAdditionalPaddingBottom
        )
        if (receiver.a) {
            behavior.m = mandatoryGestureInsets.bottom
        }
        // behavior.r() runs only when a bottom value it reads may have changed.
        if (behavior.o || receiver.a) {
            behavior.r()
        }
        // Returns the insets unchanged, so nothing is consumed here.
        return insets
    }

    /**
     * Reads the whole file in 16 KiB chunks. A missing file or invalid JSON yields an empty
     * object, so every field takes its default: null strings, status 0 and zero times.
     */
    fun readInstallation(): PersistedInstallationEntry {
        val fileBytes = ByteArrayOutputStream()
        val buffer = ByteArray(16384)
        val installation: JSONObject = try {
            (FileInputStream(getPersistedInstallationFile())).use { `in` ->
                while (true) {
                    val read = `in`.read(buffer, 0, buffer.size)
                    if (read < 0) {
                        break
                    }
                    fileBytes.write(buffer, 0, read)
                }
            }
            JSONObject(fileBytes.toString())
        } catch (e: IOException) {
            JSONObject()
        } catch (e: JSONException) {
            JSONObject()
        }
        val fid = installation.optString("Fid", null)
        val status = installation.optInt("Status", 0)
        val authToken = installation.optString("AuthToken", null)
        val refreshToken = installation.optString("RefreshToken", null)
        val tokenCreationEpochInSecs = installation.optLong("TokenCreationEpochInSecs", 0L)
        val expiresInSecs = installation.optLong("ExpiresInSecs", 0L)
        val fisError = installation.optString("FisError", null)
        // The stored status indexes a five-entry table, so only 0 to 4 are accepted; an entry of 0
        // is rejected just below.
        val registrationStatus = k.e_2.c(5)[status]
        if (registrationStatus == 0) {
            throw NullPointerException("Null registrationStatus")
        }
        val missing = if (registrationStatus == 0) " registrationStatus" else ""
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        // Arguments e and f are expiry then creation time, matching the fields persistInstallation
        // writes as ExpiresInSecs and TokenCreationEpochInSecs.
        return PersistedInstallationEntry(
            fid,
            registrationStatus,
            authToken,
            refreshToken,
            expiresInSecs,
            tokenCreationEpochInSecs,
            fisError
        )
    }

    /**
     * Uses the current sample in value, so any response code stored by an earlier status call is
     * included.
     */
    fun logEvent(eventCode: zzhx?) {
        try {
            this.logEventWithCodeAndInfoCode(eventCode, this.value as zzis)
        } catch (throwable: Throwable) {
            zzc.zzo(
                "BillingLogger",
                "Unable to log.",
                throwable
            )
        }
    }

    /**
     * The response code is written into value before logging and stays there for later events.
     * Example: after status 7, a later logBillingEvent also carries 7.
     */
    fun logEventWithStatus(eventCode: zzhx?, responseCode: Int) {
        try {
            val sampleBuilder: zziq =
                (this.value as zzis).zzm() as zziq
            sampleBuilder.zzm(responseCode)
            this.value = (sampleBuilder.zze() as zzis)
            logEvent(eventCode)
        } catch (throwable: Throwable) {
            zzc.zzo(
                "BillingLogger",
                "Unable to log.",
                throwable
            )
        }
    }

    override fun toString(): String {
        return when (this.kind) {
            28 -> {
                (delegate as Lazy<*>).value as String
            }
            else -> super.toString()
        }
    }

    /**
     * The response code is kept in value, but a non-zero execution time goes only into this call's
     * copy of the sample; zero means no time is recorded.
     */
    fun logEventWithStatusAndDuration(eventCode: zzhx?, responseCode: Int, executionTime: Long) {
        try {
            val builder: zziq =
                (this.value as zzis).zzm() as zziq
            builder.zzm(responseCode)
            var sample: zzis = builder.zze() as zzis
            this.value = sample
            if (executionTime != 0L) {
                val sampleBuilderTime: zziq = sample.zzm() as zziq
                sampleBuilderTime.zzo(executionTime)
                sample = sampleBuilderTime.zze() as zzis
            }

            logEventWithCodeAndInfoCode(eventCode, sample)
        } catch (throwable: Throwable) {
            zzc.zzo(
                "BillingLogger",
                "Unable to log.",
                throwable
            )
        }
    }

    override fun v(windowIndex: Int, eventMediaPeriodId: h3.y_2?, loadEventInfo: o_2?, mediaLoadData: t_2?) {
        val windowAndMediaPeriodId: Pair<Int, h3.y_2?>? = resolveWindowPair(windowIndex, eventMediaPeriodId)
        windowAndMediaPeriodId?.let {
            ((delegate as c1_2).k as x3.w_2).c(
                z0(this, windowAndMediaPeriodId, loadEventInfo, mediaLoadData, 2)
            )
        }
    }

    override fun w(windowIndex: Int, eventMediaPeriodId: h3.y_2?, loadEventInfo: o_2?, mediaLoadData: t_2?) {
        val windowAndMediaPeriodId: Pair<Int, h3.y_2?>? = resolveWindowPair(windowIndex, eventMediaPeriodId)
        windowAndMediaPeriodId?.let {
            ((delegate as c1_2).k as x3.w_2).c(
                z0(this, windowAndMediaPeriodId, loadEventInfo, mediaLoadData, 1)
            )
        }
    }

    /**
     * Copies the event, sets the flag on its nested message and attaches the time to a per-call
     * sample copy, so value is left unchanged. A null event throws inside the try and is only
     * logged.
     */
    fun logEventWithFlag(eventCode: zzhx?, time: Long, flag: Boolean) {
        try {
            val builder: zzhv =
                eventCode!!.zzm() as zzhv
            val responseCode: zzja =
                eventCode.zzB().zzm() as zzja
            responseCode.zza(flag)
            builder.zzn(responseCode)
            val customizedEventCode: zzhx = builder.zze() as zzhx
            val customizedContext: zzis = if (time == 0L) {
                this.value as zzis
            } else {
                val customizedSampleBuilder: zziq =
                    (this.value as zzis).zzm() as zziq
                customizedSampleBuilder.zzo(time)
                customizedSampleBuilder.zze() as zzis
            }

            logEventWithCodeAndInfoCode(customizedEventCode, customizedContext)
        } catch (throwable: Throwable) {
            zzc.zzo(
                "BillingLogger",
                "Unable to log.",
                throwable
            )
        }
    }

    /**
     * Like logEventWithFlag, but the response code is first stored in value, so it persists while
     * the time does not.
     */
    fun logEventWithStatusAndFlag(eventCode: zzhx?, responseCode: Int, startTimeMillis: Long, flag: Boolean) {
        try {
            val builder: zziq =
                (this.value as zzis).zzm() as zziq
            builder.zzm(responseCode)
            this.value = (builder.zze() as zzis)
            val builderFlag: zzhv =
                eventCode!!.zzm() as zzhv
            val responseCodeFlag: zzja =
                eventCode.zzB().zzm() as zzja
            responseCodeFlag.zza(flag)
            builderFlag.zzn(responseCodeFlag)
            val customizedEventCode: zzhx = builderFlag.zze() as zzhx
            val customizedContext: zzis = if (startTimeMillis == 0L) {
                this.value as zzis
            } else {
                val builderWithTime: zziq =
                    (this.value as zzis).zzm() as zziq
                builderWithTime.zzo(startTimeMillis)
                builderWithTime.zze() as zzis
            }

            logEventWithCodeAndInfoCode(customizedEventCode, customizedContext)
        } catch (throwable: Throwable) {
            zzc.zzo(
                "BillingLogger",
                "Unable to log.",
                throwable
            )
        }
    }

    /**
     * Metadata version of logEventWithFlag: the flag goes into the message from zzA, and a time of
     * 0 leaves the stored sample as is.
     */
    fun logMetadataEventWithFlag(metadata: zzib?, time: Long, flag: Boolean) {
        try {
            val builderMetadata: zzhz =
                metadata!!.zzm() as zzhz
            val responseCodeMetadata: zzja =
                metadata.zzA().zzm() as zzja
            responseCodeMetadata.zza(flag)
            builderMetadata.zzm(responseCodeMetadata)
            val customizedMetadata: zzib = builderMetadata.zze() as zzib
            val customizedSample: zzis = if (time == 0L) {
                this.value as zzis
            } else {
                val customizedSampleBuilder: zziq =
                    (this.value as zzis).zzm() as zziq
                customizedSampleBuilder.zzo(time)
                customizedSampleBuilder.zze() as zzis
            }

            logMetadataEvent(customizedMetadata, customizedSample)
        } catch (throwable: Throwable) {
            zzc.zzo(
                "BillingLogger",
                "Unable to log.",
                throwable
            )
        }
    }

    /**
     * Writes the entry as JSON to a temp file in the app's files directory, then renames it over
     * the target, so the target changes only after the full content is written. JSON and IO
     * failures are swallowed, and the previous file is left in place.
     */
    fun persistInstallation(entry: PersistedInstallationEntry) {
        try {
            val installation: JSONObject = JSONObject()
            installation.put(
                "Fid",
                entry.a
            )
            installation.put(
                "Status",
                k.e_2.b(entry.b)
            )
            installation.put(
                "AuthToken",
                entry.c
            )
            installation.put(
                "RefreshToken",
                entry.d_3
            )
            installation.put(
                "TokenCreationEpochInSecs",
                entry.f
            )
            installation.put(
                "ExpiresInSecs",
                entry.e
            )
            installation.put(
                "FisError",
                entry.g
            )
            val firebaseApp = this.delegate as i5.g_2
            firebaseApp.a()
            val tmpFile: File = File.createTempFile(
                "PersistedInstallation",
                "tmp",
                firebaseApp.a.filesDir
            )
            val fos: FileOutputStream = FileOutputStream(tmpFile)
            // The stream is closed before the rename, so all bytes are flushed first.
            fos.use { fos.write(installation.toString().toByteArray(Charsets.UTF_8)) }
            if (!tmpFile.renameTo(getPersistedInstallationFile())) {
                throw IOException("unable to rename the tmpfile to PersistedInstallation")
            }
        } catch (e: JSONException) {
        } catch (e: IOException) {
        }
    }

    override fun a() {
        // Kinds 13 and 14 forward to the listener in value, skipping it when value is null; kind
        // 12 forwards to x0.
        when (this.kind) {
            13 -> {
                (this.value as i_2?)?.a()
            }

            14 -> {
                (this.value as i_2?)?.a()
            }

            12 -> {
                (this.value as x0).a()
            }

            else -> {
                // For any other kind, value is the template ad: a p1_2 task built from its
                // creative and hub is passed to yn.d0.D with the creative's field e, then delegate
                // is notified.
                val mraidCreativeFactory = this.value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.a_2
                val mraidCreative = mraidCreativeFactory.e
                val mraidCommunicationHub = mraidCreativeFactory.d
                yn.d0.D(
                    mraidCreative.e, null, null, p1_2(
                        mraidCreative,
                        mraidCommunicationHub, null, 20
                    ), 3)
                (this.delegate as i_2).a()
            }
        }
    }
}
