/*
 * Starts one asynchronous PixelCopy of a window into the recorder's screenshot bitmap, and a
 * PixelCopyCallback handles the result on the recorder's main-looper handler; an exception while
 * starting the copy is logged and marks the last capture unsuccessful.
 */
package com.tencent.bugly.common.replay

import android.view.PixelCopy
import android.view.View
import android.view.Window

import app.log.LogPrinter

import kotlin.jvm.internal.Lambda

class PixelCopyRequest(val recorder: ScreenshotRecorder, val window: Window, val view: View) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        try {
            // The flag is cleared before the copy is requested, so it only reflects changes made
            // after this capture began.
            recorder.contentChanged.set(false)

            val bitmap = recorder.screenshot

            PixelCopy.request(
                window,
                bitmap,
                PixelCopyCallback(
                    0,
                    recorder,
                    view,
                ),
                recorder.mainLooperHandler.handler,
            )
        } catch (t: Throwable) {
            LogPrinter.logErrorWithThrowable(
                recorder.TAG,
                "Failed to capture replay recording",
                t,
            )
            recorder.lastCaptureSuccessful.set(false)
        }
    }
}
