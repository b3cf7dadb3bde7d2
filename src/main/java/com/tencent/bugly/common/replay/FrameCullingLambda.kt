package com.tencent.bugly.common.replay

import kotlin.jvm.internal.Ref

// Deletes frames older than the cutoff and records the screen of the first frame that is kept.
internal class FrameCullingLambda(
    private val cutoffTime: Long,
    private val cache: ReplayCache,
    private val firstScreen: Ref.ObjectRef<Any?>
) : (Any?) -> Any? {

    override fun invoke(frame: Any?): Boolean {
        frame as ReplayFrame
        // Older frames have their screenshot file deleted and return true, so the caller drops
        // them.
        if (frame.timestamp < cutoffTime) {
            cache.deleteFile(frame.screenshot)
            return true
        }
        // Only the first kept frame sets the screen; later kept frames leave it unchanged.
        if (firstScreen.element == null) {
            firstScreen.element = frame.screen
        }
        return false
    }
}
