/*
 * Represents a finished stream whose media sits in a file; equality and hashing depend only on
 * that file, so statuses for the same file compare equal.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import java.io.File

internal class StreamComplete(val file: File) : StreamStatus() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StreamComplete) return false

        if (file != other.file) return false

        return true
    }

    override fun hashCode(): Int {
        return file.hashCode()
    }

    override fun toString(): String {
        return "Complete(file=$file)"
    }
}
