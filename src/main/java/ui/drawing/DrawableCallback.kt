package ui.drawing

import android.graphics.drawable.Drawable

/**
 * Counts Drawable invalidations, refreshes the stored size, and posts the drawable's scheduled
 * work onto the main-thread [Handler][android.os.Handler].
 */
class DrawableCallback(val holder: SizeState) : Drawable.Callback {

  /**
   * Each invalidation bumps the count and recomputes the size from holder.drawable, ignoring who.
   */
  override fun invalidateDrawable(who: Drawable) {
    holder.invalidateCount.value = holder.invalidateCount.value + 1
    holder.size.value = computeSize(holder.drawable)
  }

  override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
    // The drawable passes an uptime-based time, which is what postAtTime expects.
    handlerState.value.postAtTime(what, `when`)
  }

  override fun unscheduleDrawable(who: Drawable, what: Runnable) =
      handlerState.value.removeCallbacks(what)
}
