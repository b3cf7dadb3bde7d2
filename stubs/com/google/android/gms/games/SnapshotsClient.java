/*
 * Stand-in for Play Games Services' SnapshotsClient: saved games kept in the app's own preferences
 * (one device, so no conflicts arise and the conflict policy has nothing to resolve). Every call
 * fails with SIGN_IN_REQUIRED (4) while the player is not signed in.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SnapshotsClient {
    /** The action of the saved-games screen this stand-in offers. */
    public static final String ACTION_SELECT_SNAPSHOT = "com.google.android.gms.games.SELECT_SNAPSHOT";
    /** The conflict policy that keeps the saved game with the highest progress value. */
    public static final int RESOLUTION_POLICY_HIGHEST_PROGRESS = 4;

    private final Context context;
    private final SharedPreferences store;

    SnapshotsClient(Context context) {
        this.context = context;
        store = context.getSharedPreferences("play_games_snapshots", Context.MODE_PRIVATE);
    }

    /** The result of open: here always the data, since there is no second device to conflict with. */
    public static final class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }

    private <T> Task<T> signInRequired() {
        return Tasks.forException(new ApiException(new Status(4, "SIGN_IN_REQUIRED")));
    }

    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        if (!GamesSignInClient.isSignedIn(context)) {
            return signInRequired();
        }
        // A game never saved opens empty (the project always passes createIfNotFound = true).
        String data = store.getString(name + "/data", null);
        SnapshotMetadata metadata = new SnapshotMetadata(name, store.getString(name + "/description", ""),
                store.getLong(name + "/playedTime", 0), store.getLong(name + "/progress", 0));
        byte[] bytes = data == null ? new byte[0] : Base64.decode(data, Base64.NO_WRAP);
        return Tasks.forResult(new DataOrConflict<>(new Snapshot(metadata, bytes)));
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        if (!GamesSignInClient.isSignedIn(context)) {
            return signInRequired();
        }
        String name = snapshot.getMetadata().getUniqueName();
        byte[] data = snapshot.getSnapshotContents().readFully();
        store.edit()
                .putString(name + "/data", Base64.encodeToString(data, Base64.NO_WRAP))
                .putString(name + "/description", change.description)
                .putLong(name + "/playedTime", change.playedTimeMillis)
                .putLong(name + "/progress", change.progressValue)
                .apply();
        return Tasks.forResult(new SnapshotMetadata(name, change.description, change.playedTimeMillis,
                change.progressValue));
    }

    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete,
            int maxSnapshots) {
        if (!GamesSignInClient.isSignedIn(context)) {
            return signInRequired();
        }
        return Tasks.forResult(new Intent(ACTION_SELECT_SNAPSHOT)
                .putExtra("title", title)
                .putExtra("allowAdd", allowAddButton)
                .putExtra("allowDelete", allowDelete)
                .putExtra("maxSnapshots", maxSnapshots));
    }
}
