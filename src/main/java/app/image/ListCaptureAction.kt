/*
 * Holds a ready MediaCodecWrapper and, when invoked with no arguments, passes it unchanged to d.c;
 * ListArgAction instead builds the wrapper on each call.
 */
package app.image

import android.view.View
import player.PlayerContext
import app.media.MediaCodecWrapper

/**
 * Calls [com.google.android.material.datepicker.d.c] with the captured values.
 */
class ListCaptureAction(
    private val view: View,
    private val transform: PlayerContext?,
    private val picker: com.google.android.material.datepicker.d,
    private val radius: Int?,
    private val pair: MediaCodecWrapper,
    private val style: AnimationConfig
) : () -> Unit {
    override fun invoke() {
        com.google.android.material.datepicker.d.c(view, transform, picker, radius, pair, style)
    }
}
