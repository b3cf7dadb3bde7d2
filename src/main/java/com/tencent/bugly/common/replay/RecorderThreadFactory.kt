/*
 * Makes daemon threads numbered from 0 upward, so they never keep the JVM alive.
 */
package com.tencent.bugly.common.replay

import java.util.concurrent.ThreadFactory

internal class RecorderThreadFactory : ThreadFactory {
    private var threadCount = 0

    override fun newThread(r: Runnable) = Thread(r, "BuglyWindowRecorder-${threadCount++}").apply {
        isDaemon = true
    }
}
