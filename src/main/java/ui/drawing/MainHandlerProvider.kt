package ui.drawing

import android.os.Handler
import android.os.Looper
import kotlin.jvm.internal.Lambda

/** Provides a [Handler] that runs work on the main looper. */
class MainHandlerProvider(arity: Int) : Lambda<Handler>(arity), () -> Handler {
  /**
   * Each call builds a new Handler, and every one of them posts to the main looper.
   */
  override fun invoke(): Handler = Handler(Looper.getMainLooper())

  companion object {
    @JvmField
    val mainHandler = MainHandlerProvider(0)
  }
}
