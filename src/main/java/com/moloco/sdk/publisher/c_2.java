package com.moloco.sdk.publisher;

import common.platform;
import snapshot.SnapshotLoadResult;
import snapshot.SnapshotSaveResult;
import utils.AdLogger;

/**
 * The result callback of the saved-game commands (20 save, 21 load, 22 forced save): hands each
 * result to the native game through platform's notify commands.
 */
public final class c_2 {
    private final int id;

    public c_2(int id) {
        this.id = id;
    }

    public void a(SnapshotSaveResult r) {
        AdLogger.log("snapshot save (" + id + ") " + r.snapshotId + ": " + r.success);
        if (id == 22) {
            platform.notifyForceSaveSnapshotResult(r);
        } else {
            platform.notifySaveSnapshotResult(r);
        }
    }

    public void a(SnapshotLoadResult r) {
        AdLogger.log("snapshot load (" + id + ") " + r.snapshotId + ": " + r.success);
        platform.notifyLoadSnapshotResult(r);
    }
}
