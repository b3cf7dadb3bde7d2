/*
 * Groups a bid, its native ORTB response and the prepared assets into one value whose properties
 * are read-only.
 */
package com.moloco.sdk.internal.publisher.nativead

import com.moloco.sdk.internal.ortb.model.Bid
import com.moloco.sdk.internal.publisher.nativead.model.NativeOrtbResponse
import com.moloco.sdk.internal.publisher.nativead.model.PreparedAssets

data class LoadedNativeAd(
    val bid: Bid,
    val ortbResponse: NativeOrtbResponse,
    val preparedAssets: PreparedAssets,
)
