/*
 * Reports a stream still being written, pairing the target file with its current progress.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import java.io.File

internal class StreamInProgress(
    val file: File,
    val progress: StreamProgress,
) : StreamStatus() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StreamInProgress) return false

        if (file != other.file) return false
        if (progress != other.progress) return false

        return true
    }

    override fun hashCode(): Int {
        var result = file.hashCode()
        // Mixes both field hashes with the multiplier 31, so statuses that equals finds equal by
        // file and progress also get equal hashes.
        result = 31 * result + progress.hashCode()
        return result
    }

    override fun toString(): String {
        return "InProgress(file=$file, progress=$progress)"
    }
}
