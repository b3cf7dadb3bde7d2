package app.image

import android.graphics.Bitmap
import android.view.View
import player.PlayerContext
import loader.LoadCallback
import core.LoadError
import java.lang.ref.WeakReference

/**
 * Bitmap 加载回调
 * */
class BitmapLoadCallback(
    private val target: com.google.android.material.datepicker.d,
    view: View,
    private val flag: Boolean,
    private val size: Int,
    private val radius: Int?,
    private val transform: PlayerContext?
) : LoadCallback {
    /**
     * The view is held weakly so that a pending load does not keep it alive.
     */
    private val viewRef: WeakReference<View> = WeakReference(view)
    /**
     * The cast sits outside the try, so a null or non-Bitmap result throws to the caller.
     */
    override fun onSuccess(result: Any?) {
        val bitmap = result as Bitmap
        try {
            // If the view has been collected, the bitmap is dropped without any call.
            val view: View? = viewRef.get()
            if (view != null) {
                target.e(view, flag, bitmap, size, radius, transform)
            }
        } catch (t: Throwable) {
            // Do nothing
        }
    }

    /**
     * Errors are ignored; the view is simply not updated.
     */
    override fun onError(error: LoadError) {}
}
