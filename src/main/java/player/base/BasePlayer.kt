/*
 * Gives one abstract base three separate roles, selected by kind and by the object held in
 * delegate: a store mapping names to string lists, playback control over the current timeline
 * window, and logging of ad-form events. Map methods cast delegate to a Map. Most player methods
 * cast this to LegacyPlayer for kind 0 and to PlaybackPlayer otherwise, passing the delegate
 * window to getWindow. Ad methods cast delegate to AdsElementManager. Kind and delegate must
 * therefore match the methods a subclass calls, or the call throws ClassCastException. Every seek
 * ends in the abstract seekTo.
 */
package player.base

import android.app.Activity
import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import playback.PlaybackApi
import playback.PlaybackPlayer
import playback.PlaybackWindow

import adform.AdFormError
import adforms.AdFormElement
import adselements.AdsElementManager
import com.moloco.sdk.internal.publisher.f0_2
import hosts.ActivityHost
import legacyplayer.LegacyPlayer
import stringvalues.NameMap
import stringvalues.ValuesBuilder
import stringvalues.ValuesSource
import timing.TimeConversions

import java.util.ArrayList
import java.util.Collections

/**
 * Shared base whose behaviour is selected by [kind]; [delegate] holds the state used by that kind.
 */
abstract class BasePlayer : PlayerApi, PlaybackApi, ValuesBuilder {

    /**
     * Selects the branch in the player methods: 0 takes the LegacyPlayer path, and any other value
     * takes the PlaybackPlayer path.
     */
    @JvmField
    val kind: Int

    /**
     * Held without a type and cast at each use; the same object serves as the map store, the
     * window holder passed to getWindow, or the AdsElementManager, depending on which methods are
     * called.
     */
    @JvmField
    val delegate: Any

    /**
     * Takes the delegate as given, so the caller must supply one that matches the methods that
     * will be used.
     */
    constructor(delegate: Any, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 1 gets a PlaybackWindow, kind 6 a NameMap, and every other kind, 0 included, a
        // TimelineWindow.
        delegate = when (kind) {
            1 -> PlaybackWindow()
            6 -> NameMap()
            else -> TimelineWindow()
        }
    }

    abstract fun isKeyValid(name: String): Boolean

    abstract fun setMetadata(
        name: String,
        value: String,
        args: Array<String>,
        someFlag: String,
        someIntFlag: Int
    )

    /**
     * Always reports true; names reach the map unchanged here, so any case folding rests with the
     * map held in delegate.
     */
    override fun isCaseInsensitive(): Boolean = true

    /**
     * Returns the live list stored for name, creating and inserting an empty one on first use.
     */
    fun getOrCreateList(name: String): MutableList<String> {
        val map = delegate as MutableMap<String, MutableList<String>>
        var list = map[name]
        if (list == null) {
            list = ArrayList()
            // validateName runs only when a new entry is made and before it is stored, so a
            // throwing override keeps the name out of the map, and existing names are never
            // checked again.
            validateName(name)
            map[name] = list
        }
        return list
    }

    /**
     * The entry for name is created before any value is checked, so a value rejected by
     * validateValue leaves an empty list behind for a new name.
     */
    override fun addAll(name: String, values: Iterable<String>) {
        val strings = getOrCreateList(name)

        // All values are checked before the first is added, so one rejected value means none of
        // them is stored.
        for (value in values) {
            validateValue(value)
        }
        strings.addAll(values)
    }

    /**
     * Returns the stored list itself, or null for an unknown name; changes made to the returned
     * list change the map.
     */
    override fun getValues(name: String): List<String>? = (delegate as Map<String, List<String>>)[name]

    override fun clear() {
        (delegate as MutableMap<*, *>).clear()
    }

    /**
     * Null both for an unknown name and for a name whose list is empty.
     */
    fun getFirstValue(name: String): String? = getValues(name)?.firstOrNull()

    override fun contains(name: String): Boolean = (delegate as Map<String, *>).containsKey(name)

    /**
     * The map's own key view, so it reflects later additions and clear().
     */
    override fun names(): Set<String> = (delegate as Map<String, *>).keys

    /**
     * The wrapper blocks adding and removing through the set, but the lists reached through each
     * entry are the live stored lists.
     */
    override fun entries(): Set<Map.Entry<String, List<String>>> = Collections.unmodifiableSet((delegate as Map<String, List<String>>).entries)

    override fun isEmpty(): Boolean = (delegate as Map<*, *>).isEmpty()

    fun addValue(name: String, value: String) {
        // The value is checked before the list is looked up, so, unlike addAll, a rejected value
        // does not create an entry for a new name.
        validateValue(value)
        getOrCreateList(name).add(value)
    }

    fun forEach(stringValues: ValuesSource) {
        // Copies through addAll, so every copied name and value passes the same validation hooks.
        stringValues.forEach { name, values -> addAll(name, values) }
    }

    /**
     * Hook for subclasses; the base accepts any name.
     */
    open fun validateName(name: String) {
    }

    /**
     * Hook for subclasses; the base accepts any value.
     */
    open fun validateValue(value: String) {
    }

    /**
     * Returns TIME_UNSET for an empty timeline. Otherwise it reads the current window with the
     * TimelineWindow delegate as holder and converts its durationUs to milliseconds with
     * TimeConversions.usToMs; the cast requires a LegacyPlayer.
     */
    fun getDuration(): Long {
        val player = this as LegacyPlayer
        val timeline = player.currentTimeline()
        if (timeline.isEmpty()) {
            return TIME_UNSET
        }
        return TimeConversions.usToMs(timeline.getWindow(player.currentWindowIndex(), delegate as TimelineWindow, 0L).durationUs)
    }

    /**
     * The base behaviour is only a thread check on the LegacyPlayer; it is the fallback for kind 0
     * when a previous or next request has nowhere to go.
     */
    open fun syncState() {
        (this as LegacyPlayer).verifyApplicationThread()
    }

    /**
     * Checks the calling thread before reading the flag for trackType from the player's track
     * selection; kind 0 reads the LegacyPlayer and any other kind the PlaybackPlayer.
     */
    fun isTrackSelected(trackType: Int): Boolean {
        return when (kind) {
            0 -> {
                val player = this as LegacyPlayer
                player.verifyApplicationThread()
                player.trackSelection.flags.values.get(trackType)
            }
            else -> {
                val player = this as PlaybackPlayer
                player.verifyApplicationThread()
                player.trackSelection.flags.values.get(trackType)
            }
        }
    }

    /**
     * False for an empty timeline; otherwise asks the timeline for the current window, passing the
     * delegate window as holder, and reads isLive. The next two methods differ only in the flag
     * they read.
     */
    fun isCurrentWindowLive(): Boolean {
        return when (kind) {
            0 -> {
                val player = this as LegacyPlayer
                val timeline = player.currentTimeline()
                !timeline.isEmpty() && timeline.getWindow(player.currentWindowIndex(), delegate as TimelineWindow, 0L).isLive
            }
            else -> {
                val player = this as PlaybackPlayer
                val timeline = player.currentTimeline()
                !timeline.isEmpty() && timeline.getWindow(player.currentWindowIndex(), delegate as PlaybackWindow, 0L).isLive
            }
        }
    }

    fun isCurrentWindowSeekable(): Boolean {
        return when (kind) {
            0 -> {
                val player = this as LegacyPlayer
                val timeline = player.currentTimeline()
                !timeline.isEmpty() && timeline.getWindow(player.currentWindowIndex(), delegate as TimelineWindow, 0L).isSeekable()
            }
            else -> {
                val player = this as PlaybackPlayer
                val timeline = player.currentTimeline()
                !timeline.isEmpty() && timeline.getWindow(player.currentWindowIndex(), delegate as PlaybackWindow, 0L).isSeekable()
            }
        }
    }

    fun isCurrentWindowDynamic(): Boolean {
        return when (kind) {
            0 -> {
                val player = this as LegacyPlayer
                val timeline = player.currentTimeline()
                !timeline.isEmpty() && timeline.getWindow(player.currentWindowIndex(), delegate as TimelineWindow, 0L).isDynamic
            }
            else -> {
                val player = this as PlaybackPlayer
                val timeline = player.currentTimeline()
                !timeline.isEmpty() && timeline.getWindow(player.currentWindowIndex(), delegate as PlaybackWindow, 0L).isDynamic
            }
        }
    }

    companion object {
        /**
         * Sentinel for an unknown time: getDuration returns it, seekBy compares the duration
         * against it, and the previous/next seeks pass it as the position.
         */
        private const val TIME_UNSET = -9223372036854775807L
        /**
         * Stands for "no window" when the timeline is empty, and neighbour lookup results are
         * compared against it to detect that no such window exists.
         */
        private const val INDEX_UNSET = -1

        /**
         * Picks kind 1 for an AppCompatActivity and kind 0 for any other Activity when building
         * the ActivityHost.
         */
        @JvmStatic
        fun forActivity(activity: Activity): BasePlayer = if (activity is AppCompatActivity) ActivityHost(activity, 1)
        else ActivityHost(activity, 0)
    }

    /**
     * The three show-side logs only write a line under the manager's tag; the two load-side logs
     * below also remove the form from loadingForms.
     */
    fun logAdFormShown(adIdentifier: AdFormElement) {
        f0_2.j((delegate as AdsElementManager).tag, "AdsElement ($adIdentifier) - onAdFormShown")
    }

    fun logAdFormFailToShow(adIdentifier: AdFormElement, error: AdFormError) {
        f0_2.j((delegate as AdsElementManager).tag, "AdsElement ($adIdentifier) - onAdFormFailToShow - $error")
    }

    fun logAdFormExpired(adIdentifier: AdFormElement, error: AdFormError) {
        f0_2.j((delegate as AdsElementManager).tag, "AdsElement ($adIdentifier) - onAdFormExpired - $error")
    }

    fun logAdFormLoaded(adIdentifier: AdFormElement) {
        val manager = delegate as AdsElementManager
        f0_2.j(manager.tag, "AdsElement ($adIdentifier) - onAdFormLoaded")
        // Removal happens on load success and on load failure alike, so the form stops being
        // tracked as loading either way.
        manager.loadingForms.remove(adIdentifier)
    }

    fun logAdFormFailToLoad(adIdentifier: AdFormElement, error: AdFormError) {
        val manager = delegate as AdsElementManager
        f0_2.j(manager.tag, "AdsElement ($adIdentifier) - onAdFormFailToLoad - $error")
        manager.loadingForms.remove(adIdentifier)
    }

    /** Seeks by [positionMs] from the current position, clamped to the duration when known and to zero. */
    fun seekBy(positionMs: Long, command: Int) {
        // Worked example: at 10000 ms with positionMs 5000 and duration 12000, the target 15000 is
        // cut to 12000; with positionMs -15000 the target -5000 is raised to 0. When duration is
        // TIME_UNSET only the lower bound applies.
        when (kind) {
            0 -> {
                val player = this as LegacyPlayer
                val newSeekPositionMs = player.currentPosition() + positionMs
                val duration = player.duration()
                val seekPositionMs = Math.max(if (duration != TIME_UNSET) Math.min(newSeekPositionMs, duration) else newSeekPositionMs, 0L)
                seekTo(player.currentWindowIndex(), seekPositionMs, false)
            }
            else -> {
                val player = this as PlaybackPlayer
                val newSeekPositionMs = player.currentPosition() + positionMs
                val duration = player.duration()
                val seekPositionMs = Math.max(if (duration != TIME_UNSET) Math.min(newSeekPositionMs, duration) else newSeekPositionMs, 0L)
                seekTo(player.currentWindowIndex(), seekPositionMs, false)
            }
        }
    }

    /**
     * For kind 0, an empty timeline or a playing ad leads only to syncState. Otherwise it looks up
     * the previous window and, if one exists, seeks there with position TIME_UNSET, setting the
     * flag to true when the lookup returns the current window itself. A seekable live window with
     * no previous one is re-entered at TIME_UNSET.
     */
    fun seekToPrevious() {
        when (kind) {
            0 -> {
                val player = this as LegacyPlayer
                if (!player.currentTimeline().isEmpty() && !player.isPlayingAd()) {
                    val timeline = player.currentTimeline()
                    val targetIndex: Int
                    if (timeline.isEmpty()) {
                        targetIndex = INDEX_UNSET
                    } else {
                        val windowIndex = player.currentWindowIndex()
                        player.verifyApplicationThread()
                        val repeatMode = player.repeatMode
                        // Repeat mode 1 is replaced by 0 for the lookup only; the player's stored
                        // mode is not changed.
                        val mode = if (repeatMode == 1) 0 else repeatMode
                        player.verifyApplicationThread()
                        targetIndex = timeline.getPreviousWindowIndex(windowIndex, mode, player.shuffleModeEnabled)
                    }
                    // The lookup is repeated on a freshly read timeline before seeking, and the
                    // seek uses that second result.
                    if (targetIndex != INDEX_UNSET) {
                        val currentTimeline = player.currentTimeline()
                        val seekIndex: Int
                        if (currentTimeline.isEmpty()) {
                            seekIndex = INDEX_UNSET
                        } else {
                            val windowIndex = player.currentWindowIndex()
                            player.verifyApplicationThread()
                            val repeatMode = player.repeatMode
                            val mode = if (repeatMode == 1) 0 else repeatMode
                            player.verifyApplicationThread()
                            seekIndex = currentTimeline.getPreviousWindowIndex(windowIndex, mode, player.shuffleModeEnabled)
                        }
                        if (seekIndex == INDEX_UNSET) {
                            syncState()
                        } else if (seekIndex == player.currentWindowIndex()) {
                            seekTo(player.currentWindowIndex(), TIME_UNSET, true)
                        } else {
                            seekTo(seekIndex, TIME_UNSET, false)
                        }
                    } else if (isCurrentWindowSeekable() && isCurrentWindowLive()) {
                        seekTo(player.currentWindowIndex(), TIME_UNSET, false)
                    } else {
                        syncState()
                    }
                } else {
                    syncState()
                }
            }
            else -> {
                // Same steps as kind 0, but the cases that call syncState there do nothing here.
                val player = this as PlaybackPlayer
                if (!player.currentTimeline().isEmpty() && !player.isPlayingAd()) {
                    val timeline = player.currentTimeline()
                    val targetIndex: Int
                    if (timeline.isEmpty()) {
                        targetIndex = INDEX_UNSET
                    } else {
                        val windowIndex = player.currentWindowIndex()
                        player.verifyApplicationThread()
                        val repeatMode = player.repeatMode
                        val mode = if (repeatMode == 1) 0 else repeatMode
                        player.verifyApplicationThread()
                        targetIndex = timeline.getPreviousWindowIndex(windowIndex, mode, player.shuffleModeEnabled)
                    }
                    if (targetIndex != INDEX_UNSET) {
                        val currentTimeline = player.currentTimeline()
                        val seekIndex: Int
                        if (currentTimeline.isEmpty()) {
                            seekIndex = INDEX_UNSET
                        } else {
                            val windowIndex = player.currentWindowIndex()
                            player.verifyApplicationThread()
                            val repeatMode = player.repeatMode
                            val mode = if (repeatMode == 1) 0 else repeatMode
                            player.verifyApplicationThread()
                            seekIndex = currentTimeline.getPreviousWindowIndex(windowIndex, mode, player.shuffleModeEnabled)
                        }
                        if (seekIndex != INDEX_UNSET) {
                            if (seekIndex == player.currentWindowIndex()) {
                                seekTo(player.currentWindowIndex(), TIME_UNSET, true)
                            } else {
                                seekTo(seekIndex, TIME_UNSET, false)
                            }
                        }
                    } else if (isCurrentWindowSeekable() && isCurrentWindowLive()) {
                        seekTo(player.currentWindowIndex(), TIME_UNSET, false)
                    }
                }
            }
        }
    }

    /**
     * For kind 0, an empty timeline or a playing ad leads only to syncState. A seekable,
     * non-dynamic window moves to the next window when one exists and calls syncState when none
     * does. A non-seekable or dynamic window moves to the next window only if one exists and the
     * position is at most seekThresholdMs; otherwise it restarts the current window at 0.
     */
    fun seekToNext() {
        when (kind) {
            0 -> {
                val player = this as LegacyPlayer
                if (!player.currentTimeline().isEmpty() && !player.isPlayingAd()) {
                    val timeline = player.currentTimeline()
                    val targetIndex: Int
                    if (timeline.isEmpty()) {
                        targetIndex = INDEX_UNSET
                    } else {
                        val windowIndex = player.currentWindowIndex()
                        player.verifyApplicationThread()
                        val repeatMode = player.repeatMode
                        val mode = if (repeatMode == 1) 0 else repeatMode
                        player.verifyApplicationThread()
                        targetIndex = timeline.getNextWindowIndex(windowIndex, mode, player.shuffleModeEnabled)
                    }
                    val isNext = targetIndex != INDEX_UNSET
                    // The seekable-and-static case ignores the playback position; the else branch
                    // below depends on it.
                    if (isCurrentWindowSeekable() && !isCurrentWindowDynamic()) {
                        if (isNext) {
                            val currentTimeline = player.currentTimeline()
                            val seekIndex: Int
                            if (currentTimeline.isEmpty()) {
                                seekIndex = INDEX_UNSET
                            } else {
                                val windowIndex = player.currentWindowIndex()
                                player.verifyApplicationThread()
                                val repeatMode = player.repeatMode
                                val mode = if (repeatMode == 1) 0 else repeatMode
                                player.verifyApplicationThread()
                                seekIndex = currentTimeline.getNextWindowIndex(windowIndex, mode, player.shuffleModeEnabled)
                            }
                            if (seekIndex == INDEX_UNSET) {
                                syncState()
                            } else if (seekIndex == player.currentWindowIndex()) {
                                seekTo(player.currentWindowIndex(), TIME_UNSET, true)
                            } else {
                                seekTo(seekIndex, TIME_UNSET, false)
                            }
                        } else {
                            syncState()
                        }
                    } else {
                        if (isNext) {
                            val position = player.currentPosition()
                            player.verifyApplicationThread()
                            // Example with seekThresholdMs 3000: at 2000 ms with a next window the
                            // player moves to it; at 5000 ms, or with no next window, it falls
                            // through to the restart at 0 below.
                            if (position <= player.seekThresholdMs) {
                                val currentTimeline = player.currentTimeline()
                                val seekIndex: Int
                                if (currentTimeline.isEmpty()) {
                                    seekIndex = INDEX_UNSET
                                } else {
                                    val windowIndex = player.currentWindowIndex()
                                    player.verifyApplicationThread()
                                    val repeatMode = player.repeatMode
                                    val mode = if (repeatMode == 1) 0 else repeatMode
                                    player.verifyApplicationThread()
                                    seekIndex = currentTimeline.getNextWindowIndex(windowIndex, mode, player.shuffleModeEnabled)
                                }
                                if (seekIndex == INDEX_UNSET) {
                                    syncState()
                                    return
                                }
                                if (seekIndex == player.currentWindowIndex()) {
                                    seekTo(player.currentWindowIndex(), TIME_UNSET, true)
                                    return
                                }
                                seekTo(seekIndex, TIME_UNSET, false)
                                return
                            }
                        }
                        // Reached when there is no next window or the position is past the
                        // threshold; seeks to position 0 with the flag false.
                        seekTo(player.currentWindowIndex(), 0L, false)
                    }
                } else {
                    syncState()
                }
            }
            else -> {
                // Other kinds mirror kind 0 with two differences: the threshold is a fixed 3000 ms
                // rather than seekThresholdMs, and no syncState call is made when there is nowhere
                // to go.
                val player = this as PlaybackPlayer
                if (!player.currentTimeline().isEmpty() && !player.isPlayingAd()) {
                    val timeline = player.currentTimeline()
                    val targetIndex: Int
                    if (timeline.isEmpty()) {
                        targetIndex = INDEX_UNSET
                    } else {
                        val windowIndex = player.currentWindowIndex()
                        player.verifyApplicationThread()
                        val repeatMode = player.repeatMode
                        val mode = if (repeatMode == 1) 0 else repeatMode
                        player.verifyApplicationThread()
                        targetIndex = timeline.getNextWindowIndex(windowIndex, mode, player.shuffleModeEnabled)
                    }
                    val isNext = targetIndex != INDEX_UNSET
                    if (isCurrentWindowSeekable() && !isCurrentWindowDynamic()) {
                        if (isNext) {
                            val currentTimeline = player.currentTimeline()
                            val seekIndex: Int
                            if (currentTimeline.isEmpty()) {
                                seekIndex = INDEX_UNSET
                            } else {
                                val windowIndex = player.currentWindowIndex()
                                player.verifyApplicationThread()
                                val repeatMode = player.repeatMode
                                val mode = if (repeatMode == 1) 0 else repeatMode
                                player.verifyApplicationThread()
                                seekIndex = currentTimeline.getNextWindowIndex(windowIndex, mode, player.shuffleModeEnabled)
                            }
                            if (seekIndex != INDEX_UNSET) {
                                if (seekIndex == player.currentWindowIndex()) {
                                    seekTo(player.currentWindowIndex(), TIME_UNSET, true)
                                } else {
                                    seekTo(seekIndex, TIME_UNSET, false)
                                }
                            }
                        }
                    } else {
                        if (isNext) {
                            val position = player.currentPosition()
                            player.verifyApplicationThread()
                            if (position <= 3000L) {
                                val currentTimeline = player.currentTimeline()
                                val seekIndex: Int
                                if (currentTimeline.isEmpty()) {
                                    seekIndex = INDEX_UNSET
                                } else {
                                    val windowIndex = player.currentWindowIndex()
                                    player.verifyApplicationThread()
                                    val repeatMode = player.repeatMode
                                    val mode = if (repeatMode == 1) 0 else repeatMode
                                    player.verifyApplicationThread()
                                    seekIndex = currentTimeline.getNextWindowIndex(windowIndex, mode, player.shuffleModeEnabled)
                                }
                                if (seekIndex == INDEX_UNSET) {
                                    return
                                }
                                if (seekIndex == player.currentWindowIndex()) {
                                    seekTo(player.currentWindowIndex(), TIME_UNSET, true)
                                    return
                                }
                                seekTo(seekIndex, TIME_UNSET, false)
                                return
                            }
                        }
                        seekTo(player.currentWindowIndex(), 0L, false)
                    }
                }
            }
        }
    }

    abstract fun setTitle(title: String)

    abstract fun getContext(): Context

    abstract fun logEvent(eventCode: Int, vararg args: String)

    abstract fun prepare()

    abstract fun setPlayWhenReady(playWhenReady: Boolean)

    /**
     * Every seek in this class ends here: TIME_UNSET as the position when changing or re-entering
     * a window, 0 to restart the current one, and a clamped millisecond value from seekBy.
     */
    abstract fun seekTo(windowIndex: Int, positionMs: Long, someFlag: Boolean)
}
