/*
 * Holds three untyped slots (handle, secondary, extra) and reads them through casts, so their
 * meaning depends on which constructor and role an instance was built for. One role wraps a
 * MediaCodec. Another writes timed metadata samples to a track. Others watch connectivity,
 * register and start plugins from a concurrent map, read trimmed lines with a pushback queue,
 * sniff stream extractors, build image request options and schedule upload jobs with JobScheduler.
 * Within a role, the order of calls matters: a setup method such as c or extractFrom stores
 * objects that later methods cast and use.
 */
package app.media

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Surface

import c5.m0
import c5.p1_2
import c5.q0_2

import coil.target.GenericViewTarget

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.tencent.bugly.common.utils.AndroidVersion
import com.tencent.bugly.proguard.n9_2
import com.tencent.bugly.proguard.ud_2

import receiver.g0
import receiver.h0_2

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.IOException
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.NoSuchElementException
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.Adler32

import kj.f0_2

import vh.r0_2

import x3.x
import x3.y_2

import xk.e0

import yn.b0_2
import yn.d0

/**
 * Every method casts handle, secondary or extra to the type its role expects, so calling a method
 * on an instance built for another role fails with ClassCastException.
 */
class MediaCodecWrapper : p_2, r.e_2, t2.q_2, v2.i_2, n9_2 {
    /**
     * Primary slot: depending on the role it holds a MediaCodec, ConnectivityManager, plugin map,
     * BufferedReader, Context, encoder map, a name string or an h0_2 format.
     */
    @JvmField
    var handle: Any? = null

    /**
     * Second slot: for example a timestamp adjuster, the started-plugin list, the pending-line
     * deque, the chosen extractor or a connectivity state holder.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Third slot, often set lazily: cached codec output buffers, the current line, the track
     * output, the plugin factory or the extractor input.
     */
    @JvmField
    var extra: Any? = null

    constructor()

    /**
     * Stores the three objects as given, with no checks, for roles whose methods cast them later.
     */
    constructor(handle: Any?, secondary: Any?, extra: Any?) {
        this.handle = handle
        this.secondary = secondary
        this.extra = extra
    }

    constructor(owner: xk.a0_2?, name: String, items: List<*>?) {
        handle = owner
        secondary = items
        extra = name.lowercase(Locale.ENGLISH)
    }

    constructor(owner: xk.g0?, style: e0?, colors: List<*>) {
        handle = owner
        secondary = style
        extra = colors
    }

    /**
     * Mode 14 keeps the string and creates the two empty maps that dispatchCall casts. Any other
     * mode builds an h0_2 from a g0 builder whose k is the string, which is the format c and b
     * later use.
     */
    constructor(value: String?, mode: Int) {
        when (mode) {
            14 -> {
                handle = value
                secondary = HashMap<Any?, Any?>()
                extra = HashMap<Any?, Any?>()
            }
            else -> {
                val builder = g0()
                builder.k = value
                handle = h0_2(builder)
            }
        }
    }

    /**
     * extra starts null, so the first advanceLine reads from the deque or the reader. Lines in the
     * deque are served before the reader is touched.
     */
    constructor(pending: ArrayDeque<String>?, reader: BufferedReader?) {
        secondary = pending
        handle = reader
    }

    companion object {
        // The changed network takes the reported state; every other network is asked for internet capability.
        @JvmStatic
        fun onConnectivityChange(observer: MediaCodecWrapper, network: Network?, isOnline: Boolean) {
            val connectivityManager = observer.handle as ConnectivityManager
            var anyOnline = false
            for (candidate in connectivityManager.allNetworks) {
                val online = if (candidate == network) {
                    isOnline
                } else {
                    val capabilities = connectivityManager.getNetworkCapabilities(candidate)
                    capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                }
                if (online) {
                    anyOnline = true
                    break
                }
            }
            val callbacks = observer.secondary as w.j_2
            // When callbacks.c holds a value, only the flag e is updated. options later reads e to
            // pick the network cache policy. With no value, callbacks.a() runs instead.
            if (callbacks.c.get() as i.i_2? != null) {
                callbacks.e = anyOnline
            } else {
                callbacks.a()
            }
        }

        @JvmStatic
        fun errorResult(request: s.g_2, throwable: Throwable?): s.c_2 {
            if (throwable is s.j_2) {
                request.u
                w.c_2.a
            } else {
                request.u
                w.c_2.a
            }
            return s.c_2(null, request, throwable)
        }

        @JvmStatic
        fun isConfigValidForHardware(request: s.g_2, config: Bitmap.Config?): Boolean {
            // Returns false only when ch.c_2.j accepts the config and either request.j is false or
            // the target's view is attached to a window that is not hardware accelerated.
            if (ch.c_2.j(config)) {
                if (!request.j) {
                    return false
                }
                // Only a GenericViewTarget exposes a view to test. Other targets pass the window
                // check.
                if (request.c is GenericViewTarget) {
                    val view = (request.c as GenericViewTarget<*>).view
                    if (view.isAttachedToWindow && !view.isHardwareAccelerated) return false
                }
            }
            return true
        }
    }

    /**
     * The offset is always 0, so size counts bytes from the start of the input buffer.
     */
    override fun a(index: Int, size: Int, presentationTimeUs: Long, flags: Int) {
        (handle as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    /**
     * Writes one sample. The timestamp is read under the adjuster's lock: if adjuster.c is set it
     * is c plus b (c=1000, b=500 gives 1500), otherwise adjuster.c() supplies it. If either the
     * timestamp or offset d() equals -9223372036854775807 the data is not written.
     */
    override fun b(data: x3.s_2) {
        x3.b_2.j(secondary as x?)
        y_2.a_5
        val adjuster = secondary as x
        val timestampUs = synchronized(adjuster) {
            val lastAdjustedUs = adjuster.c
            if (lastAdjustedUs != -9223372036854775807L) lastAdjustedUs + adjuster.b else adjuster.c()
        }
        val offsetUs = (secondary as x).d()
        if (timestampUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            val format = handle as h0_2
            // The format is rebuilt and pushed to the track only when the offset differs from q,
            // and before the sample, so the track gets the new format first.
            if (offsetUs != format.q) {
                val builder = format.a()
                builder.o = offsetUs
                val updated = h0_2(builder)
                handle = updated
                (extra as j2.s_2).c(updated)
            }
            // The size is read once and used for both the data write and the sample metadata, so
            // the two calls agree.
            val size = data.a()
            (extra as j2.s_2).a(size, data)
            (extra as j2.s_2).b(timestampUs, 1, size, 0, null)
        }
    }

    /**
     * Must run before b, which casts secondary to the adjuster and extra to the track output
     * stored here. handle must already be the h0_2 built by the String constructor.
     */
    override fun c(adjuster: x, output: j2.k_2, idGenerator: f0_2) {
        secondary = adjuster
        idGenerator.a()
        idGenerator.b()
        // Track type 5 is the metadata track.
        val trackOutput = output.track_2(idGenerator.e, 5)
        extra = trackOutput
        trackOutput.c(handle as h0_2)
    }

    /**
     * Passes only the cryptoInfo field i, with offset 0 and flags 0.
     */
    override fun d(index: Int, cryptoInfo: h2.c_2, presentationTimeUs: Long) {
        (handle as MediaCodec).queueSecureInputBuffer(index, 0, cryptoInfo.i, presentationTimeUs, 0)
    }

    /**
     * A timeout of 0 returns at once. With no free buffer it returns
     * MediaCodec.INFO_TRY_AGAIN_LATER instead of an index.
     */
    override fun dequeueInputBufferIndex(): Int {
        return (handle as MediaCodec).dequeueInputBuffer(0L)
    }

    /**
     * Loops past buffers-changed results, so callers get a buffer index or another info code such
     * as INFO_OUTPUT_FORMAT_CHANGED or INFO_TRY_AGAIN_LATER. On the old path the refreshed array
     * goes into extra, which getOutputBuffer reads.
     */
    override fun dequeueOutputBufferIndex(info: MediaCodec.BufferInfo): Int {
        val codec = handle as MediaCodec
        var index: Int
        // -3 means the output buffers changed; older platforms need them fetched again.
        do {
            index = codec.dequeueOutputBuffer(info, 0L)
            if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED && y_2.a_5 < Build.VERSION_CODES.LOLLIPOP) {
                extra = codec.outputBuffers
            }
        } while (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
        return index
    }

    /**
     * The listener is wrapped in v2.a_2 together with this instance and 1 before being handed to
     * the codec.
     */
    override fun e(listener: bi.i_2, handler: Handler?) {
        (handle as MediaCodec).setOnFrameRenderedListener(v2.a_2(this, listener, 1), handler)
    }

    override fun flush() {
        (handle as MediaCodec).flush()
    }

    @Throws(IOException::class)
    fun encode(value: v1.a_2, stream: ByteArrayOutputStream) {
        val objectEncoders = handle as HashMap<*, *>
        val context = v5.e_2(stream, objectEncoders, secondary as HashMap<*, *>, extra as s5.d)
        val encoder: s5.a_2? = objectEncoders[v1.a_2::class.java] as s5.d?
        if (encoder == null) {
            throw s5.b_2("No encoder for " + v1.a_2::class.java)
        }
        encoder.a(value, context)
    }

    /**
     * When y_2.a_5 is below LOLLIPOP, secondary must hold the codec's input buffer array.
     */
    override fun getInputBuffer(index: Int): ByteBuffer? {
        if (y_2.a_5 >= Build.VERSION_CODES.LOLLIPOP) {
            return (handle as MediaCodec).getInputBuffer(index)
        }
        return (secondary as Array<ByteBuffer>)[index]
    }

    /**
     * On the old path this reads the array dequeueOutputBufferIndex stored in extra.
     */
    override fun getOutputBuffer(index: Int): ByteBuffer? {
        if (y_2.a_5 >= Build.VERSION_CODES.LOLLIPOP) {
            return (handle as MediaCodec).getOutputBuffer(index)
        }
        return (extra as Array<ByteBuffer>)[index]
    }

    override fun getOutputFormat(): MediaFormat {
        return (handle as MediaCodec).outputFormat
    }

    /**
     * Returns null for an empty name or when AndroidVersion.isOverJellyBean() is false, even if
     * the plugin is registered. With register true, the first config in eb.d.a whose name matches
     * is built by the factory in extra, which is created as t3.b_2(16) if none was set.
     */
    override fun getPlugin(register: Boolean, pluginName: String?): jb.b_2? {
        val plugins = handle as ConcurrentHashMap<String, jb.b_2>
        var created: jb.b_2? = null
        if (TextUtils.isEmpty(pluginName) || !AndroidVersion.isOverJellyBean()) {
            return null
        }
        if (register) {
            var config: eb.c_2? = null
            val iterator = eb.d.a.iterator()
            while (iterator.hasNext()) {
                val candidate = iterator.next() as eb.c_2
                if (candidate.a == pluginName) {
                    config = candidate
                    break
                }
            }
            if (config != null) {
                val name = config.a
                // A name already in the map is not created again, so repeated registration reuses
                // the existing plugin.
                if (!plugins.containsKey(name)) {
                    if (extra as ud_2? == null) {
                        extra = t3.b_2(16)
                    }
                    val factory = extra as ud_2?
                    if (factory != null) {
                        created = factory.createPlugin(config)
                    }
                    if (created != null) {
                        plugins.put(name, created)
                        created.pluginConfig = config
                        pb.e_2.a.i("RMonitor_plugins", "register module " + name + " success.")
                    }
                }
            }
        }
        // The lookup uses pluginName, which equals config.a whenever a config matched.
        val plugin = plugins[pluginName]
        if (register && plugin == null) {
            pb.e_2.a.i("RMonitor_plugins", "$pluginName is null.")
        }
        return plugin
    }

    /**
     * Returns false when there are no networks or none reports internet capability.
     */
    override fun i(): Boolean {
        val connectivityManager = handle as ConnectivityManager
        for (network in connectivityManager.allNetworks) {
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            // 12 is the internet capability.
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return true
            }
        }
        return false
    }

    /**
     * A plugin counts as started only while it is in the secondary list. Being registered in the
     * map is not enough.
     */
    override fun isPluginStart(pluginName: String?): Boolean {
        val plugin = getPlugin(false, pluginName)
        return plugin != null && (secondary as ArrayList<*>).contains(plugin)
    }

    /**
     * Stays -1 until extractFrom stores an input in extra. After that it reads the input's field
     * e.
     */
    val position: Long
        get() {
            val input = extra as di.l_2?
            if (input != null) {
                return input.e
            }
            return -1L
        }

    @Throws(IOException::class)
    fun advanceLine(): Boolean {
        val pending = secondary as ArrayDeque<String>
        if ((extra as String?) == null) {
            if (!pending.isEmpty()) {
                extra = pending.poll()!!
                return true
            }
            var trimmed: String
            do {
                val line = (handle as BufferedReader).readLine()
                extra = line
                if (line == null) {
                    return false
                }
                trimmed = line.trim()
                extra = trimmed
            } while (trimmed.isEmpty())
        }
        return true
    }

    /**
     * The input wraps the reader from startPosition for length bytes and is stored in extra for
     * position. If an extractor was already chosen, it returns early without calling that
     * extractor's b with output again.
     */
    fun extractFrom(
        reader: gh.h,
        uri: Uri?,
        responseHeaders: Map<String, List<String>>?,
        startPosition: Long,
        length: Long,
        output: r0_2
    ) {
        val input = di.l_2(reader, startPosition, length)
        extra = input
        if ((secondary as di.p_2?) != null) {
            return
        }
        val extractors = (handle as di.s_2).createExtractors(uri, responseHeaders)
        q0_2.c
        p1_2.e(extractors.size, "expectedSize")
        val failureDetails = m0(extractors.size)
        // A single extractor is taken without sniffing. With several, the first whose c(input)
        // returns true wins and later ones are not tried.
        if (extractors.size != 1) {
            for (extractor in extractors) {
                try {
                    if (extractor.c(input)) {
                        secondary = extractor
                        break
                    }
                    // Details are collected only from extractors that returned false. Those that
                    // hit EOFException add nothing.
                    failureDetails.d(extractor.getSniffFailureDetails())
                } catch (e: EOFException) {
                    // Running out of data only means this extractor did not recognise the stream.
                } finally {
                    // eh.a_2.h gets whether an extractor was chosen or the input is back at
                    // startPosition. Then input.g is set to 0 before the next candidate.
                    eh.a_2.h(secondary != null || input.e == startPosition)
                    input.g = 0
                }
            }
            // When nothing matched, the message lists the extractors joined by ", ". A null uri
            // fails with NullPointerException before ji.d is thrown.
            if (secondary == null) {
                val message = "None of the available extractors (" +
                    b5.g_2(", ").b(p1_2.A(q0_2.t(extractors), se.a_2(6))) + ") could read the stream."
                uri!!
                val details = failureDetails.g()
                val exception = ji.d(message, null, false, 1)
                q0_2.s(details)
                throw exception
            }
        } else {
            secondary = extractors[0]
        }
        (secondary as di.p_2).b(output)
    }

    @Throws(IOException::class)
    fun nextLine(): String? {
        if (!advanceLine()) {
            throw NoSuchElementException()
        }
        val line = extra as String?
        extra = null
        return line
    }

    /**
     * handle's j builds an instance of the class in secondary. Any exception is rethrown as
     * RuntimeException whose message names the type held in extra.
     */
    override fun o(): Any? {
        try {
            return (handle as d).j(secondary as Class<*>)
        } catch (e: Exception) {
            throw RuntimeException(
                "Unable to invoke no-args constructor for " + (extra as Type?) +
                    ". Registering an InstanceCreator with Gson for this type may fix this problem.",
                e
            )
        }
    }

    /**
     * Falls back to ARGB_8888 when request.e is non-empty and zm.q_2.s0 rejects request.d, when
     * the hardware check fails, or when extra's e rejects the size. Otherwise request.d is used.
     */
    fun options(request: s.g_2, size: t.f): s.k_2 {
        val config = if (!request.e.isEmpty() && !zm.q_2.s0(w.e_2.a, request.d) ||
            !isConfigValidForHardware(request, request.d) || !(extra as hb.a_2).e(size)
        ) Bitmap.Config.ARGB_8888 else request.d
        // request.y is used only while secondary's flag e is true, which onConnectivityChange
        // maintains. Otherwise the value 4 is passed.
        val networkCachePolicy = if ((secondary as w.j_2).e) request.y else 4
        val allowRgb565 = request.k_3 && request.e.isEmpty() && config != Bitmap.Config.ALPHA_8
        val width = size.a
        val undefined = t.b_2.b
        // request.z applies only when both size dimensions differ from t.b_2.b. Otherwise scale is
        // 2.
        val scale = if (!width.equals(undefined) && !size.b.equals(undefined)) request.z else 2
        return s.k_2(
            request.a, config, size, scale, w.c_2.a(request), allowRgb565, request.l, request.g,
            request.h, request.s, request.w, request.x, networkCachePolicy
        )
    }

    /**
     * The job id is an Adler32 over the package name, backend name, the 4-byte priority value and
     * the optional extras. The same context always gives the same id, so a new job with that id
     * replaces the pending one.
     */
    fun schedule(transportContext: s1.p_2, attemptNumber: Int, force: Boolean) {
        val config = extra as y1.a_2
        val context = handle as Context
        val serviceComponent = ComponentName(context, JobInfoSchedulerService::class.java)
        val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler
        val checksum = Adler32()
        checksum.update(context.packageName.toByteArray(Charset.forName("UTF-8")))
        val details = transportContext as s1.i_2
        checksum.update(details.a.toByteArray(Charset.forName("UTF-8")))
        checksum.update(ByteBuffer.allocate(4).putInt(c2.a_2.a(details.c)).array())
        val contextExtras = details.b
        if (contextExtras != null) {
            checksum.update(contextExtras)
        }
        // The checksum fits in 32 unsigned bits, and toInt keeps the low 32 bits, so 0x80000001
        // becomes the id -2147483647.
        val jobId = checksum.value.toInt()
        if (!force) {
            for (jobInfo in jobScheduler.allPendingJobs) {
                // A job without the key reads as 0, so any positive attemptNumber replaces it.
                val existingAttempt = jobInfo.extras.getInt("attemptNumber")
                if (jobInfo.id == jobId) {
                    // Unless force is set, a pending job with the same id and an equal or higher
                    // attempt wins and nothing is scheduled. A lower attempt breaks out and gets
                    // replaced.
                    if (existingAttempt >= attemptNumber) {
                        i5.b_2.p("JobInfoScheduler", "Upload for context %s is already scheduled. Returning...", transportContext)
                        return
                    }
                    break
                }
            }
        }
        val cursor = (secondary as z1.h).d().rawQuery(
            "SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
            arrayOf(details.a, c2.a_2.a(details.c).toString())
        )
        // With no row for this backend and priority, nextCallTime is 0. The finally block closes
        // the cursor even if reading fails.
        val nextCallTime: Long = try {
            if (cursor.moveToNext()) cursor.getLong(0) else 0L
        } finally {
            cursor.close()
        }
        val builder = JobInfo.Builder(jobId, serviceComponent)
        val priority = details.c
        // The delay comes from config.a using the priority, the backend's next call time and the
        // attempt number.
        builder.setMinimumLatency(config.a(priority, nextCallTime, attemptNumber))
        val flags = (config.b.get(priority) as y1.b_2).c
        // Unmetered is required only when the priority's flag set asks for it. Otherwise any
        // network is allowed.
        if (flags.contains(y1.c_2.NETWORK_UNMETERED)) {
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
        } else {
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        }
        if (flags.contains(y1.c_2.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true)
        }
        if (flags.contains(y1.c_2.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true)
        }
        // The bundle carries the attempt, backend name, priority value and Base64 extras, so the
        // job can rebuild its context and the attempt check above can read it back.
        val bundle = PersistableBundle()
        bundle.putInt("attemptNumber", attemptNumber)
        bundle.putString("backendName", details.a)
        bundle.putInt("priority", c2.a_2.a(priority))
        val extrasBytes = details.b
        if (extrasBytes != null) {
            bundle.putString("extras", Base64.encodeToString(extrasBytes, Base64.DEFAULT))
        }
        builder.setExtras(bundle)
        val args = arrayOf<Any?>(transportContext, jobId, config.a(priority, nextCallTime, attemptNumber), nextCallTime, attemptNumber)
        if (Log.isLoggable(i5.b_2.t("JobInfoScheduler"), Log.DEBUG)) {
            String.format(
                "Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d",
                *args
            )
        }
        jobScheduler.schedule(builder.build())
    }

    /**
     * Builds a call from the name and the two maps set by the mode-14 constructor. If the call
     * already has both a runner and a job, the old job is passed to that runner's a before being
     * replaced.
     */
    fun dispatchCall() {
        val call = yk.a_2(handle as String, secondary as HashMap<*, *>, extra as HashMap<*, *>, null, null)
        val runner = yk.a_2.h
        val previousRunner = call.f
        val previousJob = call.g
        if (previousRunner != null && previousJob != null) {
            (previousRunner as ll.a_2).a(previousJob)
        }
        call.g = null
        call.f = runner
        val job = jk.f(call)
        call.g = job
        // A failure from runner.d is turned into an xk.y_2 error, with "Unknown error" when the
        // message is null. It reaches the listener through d0.D, and with no listener it is not
        // reported.
        try {
            runner.d(job)
        } catch (e: Throwable) {
            val error = xk.y_2(e.message ?: "Unknown error")
            val listener = call.e
            if (listener != null) {
                d0.D(
                    listener.d_3 as b0_2,
                    (listener.e as xj.e_2).c(),
                    null,
                    com.moloco.sdk.acm.services.c_2(listener, error, null, 26),
                    2
                )
            }
        }
    }

    /**
     * Dropping the cached buffer arrays first leaves no stale buffers. After MediaCodec.release,
     * further codec calls on this instance throw IllegalStateException.
     */
    override fun release() {
        secondary = null
        extra = null
        (handle as MediaCodec).release()
    }

    override fun releaseOutputBuffer(index: Int, render: Boolean) {
        (handle as MediaCodec).releaseOutputBuffer(index, render)
    }

    /**
     * Locks the started list so the contains check, stop and removal happen together. A plugin
     * that was not started is not stopped.
     */
    fun removePlugin(plugin: jb.b_2) {
        synchronized(secondary as ArrayList<jb.b_2>) {
            val plugins = secondary as ArrayList<jb.b_2>
            if (plugins.contains(plugin)) {
                plugin.stop()
                plugins.remove(plugin)
                val pluginConfig = plugin.pluginConfig
                pb.e_2.a.i("RMonitor_plugins", "stop " + pluginConfig?.a)
            }
        }
    }

    override fun setOutputSurface(surface: Surface) {
        (handle as MediaCodec).setOutputSurface(surface)
    }

    override fun setParameters(bundle: Bundle?) {
        (handle as MediaCodec).setParameters(bundle)
    }

    /**
     * A null factory is ignored, so a factory set earlier or created by getPlugin stays in place.
     */
    override fun setPluginFactory(factory: ud_2?) {
        if (factory != null) {
            extra = factory
        }
    }

    override fun setVideoScalingMode(mode: Int) {
        (handle as MediaCodec).setVideoScalingMode(mode)
    }

    /**
     * extra must hold the same r.f callback registered on this ConnectivityManager.
     */
    override fun shutdown() {
        (handle as ConnectivityManager).unregisterNetworkCallback(extra as r.f)
    }

    /**
     * Registers the plugin if needed. The started list is checked again under the lock, so two
     * concurrent calls start the plugin once.
     */
    override fun start(pluginName: String?) {
        val plugin = getPlugin(true, pluginName)
        if (plugin == null) {
            pb.e_2.a.i("RMonitor_plugins", "start plugin fail for " + pluginName + " is null.")
            return
        }
        if (!isPluginStart(pluginName)) {
            synchronized(secondary as ArrayList<jb.b_2>) {
                val plugins = secondary as ArrayList<jb.b_2>
                if (!plugins.contains(plugin)) {
                    plugin.start()
                    plugins.add(plugin)
                    val pluginConfig = plugin.pluginConfig
                    pb.e_2.a.i("RMonitor_plugins", "start " + pluginConfig?.a)
                }
            }
            return
        }
        pb.e_2.a.d("RMonitor_plugins", "plugin not need to start for " + pluginName + " has started before.")
    }

    /**
     * Messages for a missing or never-started plugin are logged only when pb.e_2.e is true.
     */
    override fun stop(pluginName: String?) {
        val plugin = getPlugin(false, pluginName)
        if (plugin == null) {
            if (pb.e_2.e) {
                pb.e_2.a.v("RMonitor_plugins", "plugin not need to stop for " + pluginName + " is null.")
                return
            }
        } else {
            if (isPluginStart(pluginName)) {
                removePlugin(plugin)
                return
            }
            if (pb.e_2.e) {
                pb.e_2.a.v("RMonitor_plugins", "plugin not need to stop for " + pluginName + " has not started before.")
            }
        }
    }

    /**
     * Copies the map's non-null values first, then removes them from the started list one by one.
     * Registered plugins that never started are skipped by removePlugin, and all entries stay in
     * the map.
     */
    override fun stopAll() {
        val plugins = handle as ConcurrentHashMap<String, jb.b_2?>
        val registered = ArrayList<jb.b_2>()
        for (entry in plugins.entries) {
            val value = entry.value
            if (value != null) {
                registered.add(value)
            }
        }
        for (plugin in registered) {
            removePlugin(plugin)
        }
    }

    /**
     * The timestamp overload tells the codec when to render, in nanoseconds, instead of passing a
     * render flag.
     */
    override fun releaseOutputBuffer(index: Int, renderTimeNs: Long) {
        (handle as MediaCodec).releaseOutputBuffer(index, renderTimeNs)
    }
}
