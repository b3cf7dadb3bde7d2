package com.moloco.sdk.publisher;

import common.CallNative;
import snapshot.SnapshotLoadResult;
import snapshot.SnapshotSaveResult;
import utils.AdLogger;

/**
 * The result callback of the saved-game commands (20 save, 21 load, 22 forced save): hands each
 * result to the native game.
 */
public final class c_2 {
    private final int id;

    public c_2(int id) {
        this.id = id;
    }

    public void a(SnapshotSaveResult r) {
        AdLogger.log("snapshot save (" + id + ") " + r.snapshotId + ": " + r.success);
        CallNative.nativeSaveSnapshotResult(r.success, r.snapshotId, r.description, r.playedTime, r.timestamp,
                r.progressValue, r.data, r.errorCode, r.errorMessage);
    }

    public void a(SnapshotLoadResult r) {
        AdLogger.log("snapshot load (" + id + ") " + r.snapshotId + ": " + r.success);
        CallNative.nativeLoadSnapshotResult(r.success, r.snapshotId, r.description, r.playedTime, r.data,
                r.errorCode, r.errorMessage);
    }
}
