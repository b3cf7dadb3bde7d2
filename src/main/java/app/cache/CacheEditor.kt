/*
 * One class serves several unrelated roles, and the shared fields `owner`, `delegate`, `done` and
 * `writtenFlags` mean something different for each constructor. As a disk-cache or entry-store
 * editor, `owner` is the cache, `delegate` the entry and `writtenFlags` the per-file written
 * flags. As a track-output wrapper, `delegate` is the inner outputs, `owner` a map of wrapped
 * tracks and `writtenFlags` the options. Other constructors hold a postback URL list, a dispatcher
 * with handlers, or two 16-float arrays. Each method casts the fields to the role it needs, so it
 * only works on an instance built by the matching constructor.
 */
package app.cache

import android.content.Context
import android.opengl.Matrix
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.SparseArray
import buffer.DiscardSink
import buffer.FilePath
import buffer.Sink
import diskcache.DiskCache
import diskcache.DiskEntry
import diskcache.GuardedSink
import errors.RequestError
import errors.UrlTemplates
import extract.SeekIndex
import extract.TrackOutputs
import extract.TrackSink
import java.io.File
import java.io.FileNotFoundException
import java.util.ArrayList
import kotlin.math.sqrt
import listener.ListenerCallback
import listener.ListenerDispatcher
import requests.TrackedRequest
import runner.DispatchRunnable
import sinks.FileSinks
import store.EntryStore
import store.StoreEntry
import support.HandlerFactory
import support.OrientationState
import support.TaskHandler
import util.Closeables

class CacheEditor : TrackOutputs {

    /**
     * Holds the cache or store, the track map, a handler, an OrientationState, or after
     * `reportError` the last error.
     */
    @JvmField
    var owner: Any? = null
    /**
     * Holds the cache or store entry, the inner track outputs, the URL list, the application
     * context, or a float array; `done` below marks a closed editor, a seen non-type-3 track, or a
     * pending release.
     */
    @JvmField
    val delegate: Any?
    @JvmField
    var done = false
    /**
     * Holds the written flags, the track options, the dispatcher, or the second float array.
     */
    @JvmField
    var writtenFlags: Any? = null

    /**
     * Kind 5 creates a URL list with `done` already true; kind 6 and every other kind create two
     * 16-float arrays and differ only in the OrientationState argument (1 versus 0).
     */
    constructor(kind: Int) {
        when (kind) {
            5 -> {
                delegate = ArrayList<Any>()
                done = true
            }

            6 -> {
                delegate = FloatArray(16)
                writtenFlags = FloatArray(16)
                owner = OrientationState(1)
            }

            else -> {
                delegate = FloatArray(16)
                writtenFlags = FloatArray(16)
                owner = OrientationState(0)
            }
        }
    }

    constructor(context: Context, looper: Looper, callbackLooper: Looper, callback: ListenerCallback, factory: HandlerFactory) {
        // Only the application context is kept, not the passed context itself.
        delegate = context.applicationContext
        owner = factory.create(looper, null)
        // Two handlers are created, one on `looper` kept in `owner`, and one on `callbackLooper`
        // that the dispatcher uses together with this editor and the callback.
        writtenFlags = ListenerDispatcher(this, factory.create(callbackLooper, null), callback)
    }

    constructor(inner: TrackOutputs, options: TrackOptions) {
        delegate = inner
        writtenFlags = options
        owner = SparseArray<Any?>()
    }

    constructor(store: EntryStore, entry: StoreEntry) {
        owner = store
        delegate = entry
        writtenFlags = BooleanArray(2)
    }

    constructor(cache: DiskCache, entry: DiskEntry) {
        owner = cache
        delegate = entry
        // When the entry skips written flags, `writtenFlags` stays null, and `newFileSink` then
        // never touches it.
        writtenFlags = if (entry.skipsWrittenFlags) null else BooleanArray(2)
    }

    // Tracks of type 3 are wrapped once per id; any other type marks the output as having other tracks.
    override fun track(id: Int, trackType: Int): TrackSink {
        val tracks = owner as SparseArray<Any?>
        val inner = delegate as TrackOutputs
        // For example, track(4, 3) called twice returns the same wrapper both times, while
        // track(4, 1) goes straight to the inner outputs and sets `done`.
        if (trackType != 3) {
            done = true
            return inner.track(id, trackType)
        }
        val existing = tracks.get(id) as TrackWrapper?
        if (existing != null) {
            return existing
        }
        // The wrapper is stored under its id so that later calls reuse it instead of wrapping the
        // inner track again.
        val wrapped = TrackWrapper(inner.track(id, trackType), writtenFlags as TrackOptions)
        tracks.put(id, wrapped)
        return wrapped
    }

    override fun endTracks() {
        val tracks = owner as SparseArray<Any?>
        (delegate as TrackOutputs).endTracks()
        // The inner outputs end first, and the stored wrappers are marked ended only if some
        // non-type-3 track was requested.
        if (done) {
            for (i in 0 until tracks.size()) {
                (tracks.valueAt(i) as TrackWrapper).ended = true
            }
        }
    }

    override fun setSeekIndex(seekIndex: SeekIndex) {
        (delegate as TrackOutputs).setSeekIndex(seekIndex)
    }

    /**
     * The error is recorded in `owner` even when there are no URLs; each URL template is filled
     * from a bundle holding only `params_error_code`, and empty results are skipped.
     */
    fun reportError(request: TrackedRequest, error: RequestError) {
        owner = error

        val bundle = Bundle()
        bundle.putInt("params_error_code", error.code)

        val postbackUrls: ArrayList<String>? = request.urls

        if (postbackUrls.isNullOrEmpty()) {
            return
        }

        for (url: String? in postbackUrls) {
            val processedUrl = UrlTemplates.fill(url, bundle)
            if (!TextUtils.isEmpty(processedUrl)) {
                (delegate as MutableList<Any?>).add(processedUrl)
            }
        }
    }

    /**
     * A release is posted only while `done` is true, and clearing the flag afterwards means a
     * second call posts nothing until `done` is set again.
     */
    fun scheduleRelease() {
        val handler = owner as TaskHandler
        if (!done) {
            return
        }
        handler.post(
            DispatchRunnable(this, 25)
        )
        done = false
    }

    /**
     * This throws IllegalStateException if the editor is already closed. It completes the edit as
     * failed only while this editor is still the entry's current editor, and it closes the editor
     * in either case.
     */
    fun abort() {
        val cache = owner as DiskCache
        synchronized(cache) {
            check(!done)
            val entry = delegate as DiskEntry
            if (entry.currentEditor == this) {
                cache.completeEdit(this, false)
            }
            done = true
        }
    }

    /**
     * This works like `abort`, but it completes the edit as successful.
     */
    fun commit() {
        val cache = owner as DiskCache
        synchronized(cache) {
            check(!done)
            val entry = delegate as DiskEntry
            if (entry.currentEditor == this) {
                cache.completeEdit(this, true)
            }
            done = true
        }
    }

    /**
     * The store counterpart of `commit` and `abort`: the caller chooses success, and a closed
     * editor throws with the message "editor is closed".
     */
    fun finishEdit(success: Boolean) {
        val store = owner as EntryStore
        synchronized(store) {
            check(!done) { "editor is closed" }

            val entry = delegate as StoreEntry

            if (entry.currentEditor == this) {
                EntryStore.completeEdit(
                    store, this, success
                )
            }

            done = true
        }
    }

    /**
     * Unlike `commit` and `abort`, this takes no lock and does not check `done`; if this is still
     * the current editor, the cache either fails the edit at once or marks the entry for removal,
     * depending on `completeOnDetach`.
     */
    fun release() {
        val entry = delegate as DiskEntry
        if (entry.currentEditor == this) {
            val cache = owner as DiskCache
            if (cache.completeOnDetach) {
                cache.completeEdit(this, false)
            } else {
                entry.pendingRemoval = true
            }
        }
    }

    /**
     * This marks the file as written and returns its path, under the store lock.
     */
    fun getEntry(index: Int): FilePath {

        val store = owner as EntryStore

        return synchronized(store) {

            check(!done) { "editor is closed" }

            // The index must be 0 or 1, since the flag array has two slots.
            (writtenFlags as BooleanArray)[index] = true

            val entry = delegate as StoreEntry

            (entry.paths.get(index) as FilePath).also {
                // Make sure the file exists before handing out its path.
                if (!store.fileSystem.exists(it)) {
                    // The newly created file handle is closed right away, since only the file's
                    // existence is needed.
                    Closeables.closeQuietly(
                        store.fileSystem.create(it)
                    )
                }
            }
        }
    }

    /**
     * Returns a sink for the entry's dirty file, wrapped so that the cache and this editor are
     * passed along with it.
     */
    fun newFileSink(index: Int): Sink {

        val cache = owner as DiskCache

        return synchronized(cache) {

            check(!done)

            val entry = delegate as DiskEntry
            // If this editor is no longer current, the writes go to a DiscardSink instead of the
            // file.
            if (entry.currentEditor == this) {

                if (!entry.skipsWrittenFlags) {
                    (writtenFlags as BooleanArray)[index] = true
                }

                val dirtyFile = entry.dirtyFiles.get(index) as File
                try {
                    // Retry once after creating missing parent directories.
                    val sink = try {
                        FileSinks.open(
                            dirtyFile
                        )
                    } catch (e: FileNotFoundException) {
                        // If opening still fails after the directories are created, the outer
                        // catch returns a DiscardSink instead of propagating the error.
                        dirtyFile.parentFile!!.mkdirs()
                        FileSinks.open(
                            dirtyFile
                        )
                    }

                    return@synchronized GuardedSink(
                        sink,
                        com.tencent.bugly.common.replay.f(1, cache, this)
                    )
                } catch (e: FileNotFoundException) {
                    return@synchronized DiscardSink()
                }
            }
            DiscardSink()
        }
    }

    companion object {
        @JvmStatic
        fun buildRotationMatrix(rotationMatrix: FloatArray, rotationVector: FloatArray) {
            Matrix.setIdentityM(rotationMatrix, 0)
            val norm = sqrt((rotationVector[10] * rotationVector[10] +
                    rotationVector[8] * rotationVector[8]).toDouble()).toFloat()

            val cosB = rotationVector[10] / norm
            val sinB = rotationVector[8] / norm

            rotationMatrix[8] = -sinB
            rotationMatrix[2] = sinB

            rotationMatrix[10] = cosB
            rotationMatrix[0] = cosB
        }

        @JvmStatic
        fun buildRotationMatrixAlt(rotationMatrix: FloatArray, rotationVector: FloatArray) {

            Matrix.setIdentityM(rotationMatrix, 0)

            val scale = sqrt(
                (rotationVector[10] * rotationVector[10] +
                        rotationVector[8] * rotationVector[8]).toDouble()
            ).toFloat()

            val cosA = rotationVector[10] / scale
            val sinA = rotationVector[8] / scale

            rotationMatrix[10] = cosA
            rotationMatrix[0] = cosA

            rotationMatrix[8] = -sinA
            rotationMatrix[2] = sinA

        }
    }
}
