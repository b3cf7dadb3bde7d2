/*
 * Binds an int at construction and, when invoked with no arguments, calls d.d with it and with the
 * flag fixed to true; otherwise it matches IntArgAction.
 */
package app.image

import android.view.View
import player.PlayerContext

/**
 * Calls [com.google.android.material.datepicker.d.d] with the captured int value.
 */
class IntCaptureAction(
    private val view: View,
    private val intValue: Int,
    private val picker: com.google.android.material.datepicker.d,
    private val radius: Int?,
    private val transform: PlayerContext?,
    private val style: AnimationConfig
) : () -> Unit {
    override fun invoke() {
        com.google.android.material.datepicker.d.d(view, picker, radius, transform, style, true, intValue)
    }
}
