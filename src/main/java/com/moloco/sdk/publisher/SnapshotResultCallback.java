package com.moloco.sdk.publisher;

import common.platform;
import snapshot.SnapshotLoadResult;
import snapshot.SnapshotSaveResult;
import utils.AdLogger;

/**
 * The result callback of the saved-game commands (20 save, 21 load, 22 forced save): hands each
 * result to the native game through platform's notify commands.
 */
public final class SnapshotResultCallback {
    private final int id;

    public SnapshotResultCallback(int id) {
        this.id = id;
    }

    public void onSaveResult(SnapshotSaveResult result) {
        AdLogger.log("snapshot save (" + id + ") " + result.snapshotId + ": " + result.success);
        if (id == 22) {
            platform.notifyForceSaveSnapshotResult(result);
        } else {
            platform.notifySaveSnapshotResult(result);
        }
    }

    public void onLoadResult(SnapshotLoadResult result) {
        AdLogger.log("snapshot load (" + id + ") " + result.snapshotId + ": " + result.success);
        platform.notifyLoadSnapshotResult(result);
    }
}
