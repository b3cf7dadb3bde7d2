/*
 * Adapts a list-of-strings callback: each call builds a new MediaCodecWrapper from pair's handle
 * and secondary plus the received list, then hands that wrapper to d.c with the stored view,
 * transform, picker, radius and style.
 */
package app.image

import android.view.View
import player.PlayerContext
import app.media.MediaCodecWrapper
import core.MediaExtra
import core.MediaHandle

/**
 * Wraps the received list together with the values of [pair] and passes it on to
 * [com.google.android.material.datepicker.d.c].
 */
class ListArgAction(
    private val view: View,
    private val transform: PlayerContext?,
    private val picker: com.google.android.material.datepicker.d,
    private val radius: Int?,
    private val pair: MediaCodecWrapper,
    private val style: AnimationConfig
) : (List<String>) -> Unit {
    override fun invoke(it: List<String>) {
        // The received list takes the list's place in a fresh wrapper; pair itself is not modified
        // here.
        val wrapper = MediaCodecWrapper(
            pair.handle as MediaHandle,
            pair.secondary as MediaExtra,
            it
        )
        com.google.android.material.datepicker.d.c(view, transform, picker, radius, wrapper, style)
    }
}
