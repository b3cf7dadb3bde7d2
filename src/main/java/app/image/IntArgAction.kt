/*
 * Adapts a one-int callback to a call of d.d, passing the received int last, after the stored
 * view, picker, radius, transform, style and flag.
 */
package app.image

import android.view.View
import player.PlayerContext

/**
 * Passes the received int value on to [com.google.android.material.datepicker.d.d].
 */
class IntArgAction(
    private val view: View,
    private val flag: Boolean,
    private val picker: com.google.android.material.datepicker.d,
    private val radius: Int?,
    private val transform: PlayerContext?,
    private val style: AnimationConfig
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        com.google.android.material.datepicker.d.d(view, picker, radius, transform, style, flag, it)
    }
}
