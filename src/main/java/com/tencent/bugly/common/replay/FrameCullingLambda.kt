package com.tencent.bugly.common.replay

import kotlin.jvm.internal.i0

// Deletes frames older than the cutoff and records the screen of the first frame that is kept.
internal class FrameCullingLambda(
    private val cutoffTime: Long,
    private val cache: ReplayCache,
    private val firstScreen: i0
) : nn.d<Any?, Any?> {

    override fun invoke(o: Any?): Boolean {
        o as ReplayFrame
        // Older frames have their screenshot file deleted and return true, so the caller drops
        // them.
        if (o.timestamp < cutoffTime) {
            cache.deleteFile(o.screenshot)
            return true
        }
        // Only the first kept frame sets the screen; later kept frames leave it unchanged.
        if (firstScreen.b == null) {
            firstScreen.b = o.screen
        }
        return false
    }
}
