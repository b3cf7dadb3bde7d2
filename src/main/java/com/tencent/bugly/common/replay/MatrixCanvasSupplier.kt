/*
 * Supplies a new object on each call: for mode 0 a Matrix pre-scaled by the recorder's configured
 * X and Y scale factors, and for any other mode a Canvas that draws onto the recorder's
 * single-pixel bitmap.
 */
package com.tencent.bugly.common.replay

import android.graphics.Canvas
import android.graphics.Matrix

import kotlin.jvm.internal.Lambda

class MatrixCanvasSupplier(val recorder: ScreenshotRecorder, val mode: Int) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any {

        when(mode) {
            0-> {
                return Matrix().apply {
                    preScale(
                        recorder.config.scaleFactorX,
                        recorder.config.scaleFactorY,
                    )
                }
            }

            else-> {
                return Canvas(
                    recorder.singlePixelBitmap,
                )
            }
        }
    }
}
