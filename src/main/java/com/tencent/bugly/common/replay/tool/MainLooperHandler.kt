/*
 * Wraps a Handler on the given looper, the main looper by default, and posts Kotlin lambdas to it.
 */
package com.tencent.bugly.common.replay.tool

import android.os.Handler
import android.os.Looper

class MainLooperHandler(
    looper: Looper = Looper.getMainLooper(),
) {

    val handler = Handler(looper)

    fun post(runnable: () -> Unit) {
        handler.post {
            runnable()
        }
    }
}
