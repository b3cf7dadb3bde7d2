/*
 * Wraps a MediaFailure as a stream status.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaFailure

internal class StreamFailure(val failure: MediaFailure) : StreamStatus() {
    /**
     * Two failure statuses are equal when their wrapped failures are equal, and hashCode returns
     * the failure's hash, so equal statuses always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StreamFailure) return false

        if (failure != other.failure) return false

        return true
    }

    override fun hashCode(): Int {
        return failure.hashCode()
    }

    override fun toString(): String {
        return "Failure(failure=$failure)"
    }
}
