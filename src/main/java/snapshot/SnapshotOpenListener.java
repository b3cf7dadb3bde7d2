/*
 * Handles a successful open of a saved game: it compares the stored progress with the new one,
 * writes the game's bytes and new metadata, commits, and hands a SnapshotSaveResult to the
 * callback. One listener carries all the values of one save, and the open call's result must be a
 * DataOrConflict whose data side is used. A refused save reports at once and returns. Otherwise
 * the report comes from the commit's completion listener, so it arrives asynchronously after
 * onSuccess has returned.
 */
package snapshot;

import android.app.Activity;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnSuccessListener;
import com.moloco.sdk.publisher.SnapshotResultCallback;

import playgames.PlayGamesListener;

/**
 * Writes the game's data into the opened saved game and commits it, then reports the outcome.
 * With keepProgress 1 (saveSnapshot) a saved game with a higher progress value is kept and the
 * save fails; with 0 (forceSaveSnapshot) it is overwritten.
 */
public class SnapshotOpenListener implements OnSuccessListener {
    private final Activity activity;
    private final String description;
    private final Long playtimeSeconds;
    private final byte[] data;
    private final long timestamp;
    private final long progressValue;
    private final SnapshotResultCallback callback;
    private final int keepProgress;

    public SnapshotOpenListener(Activity activity, String description, Long playtimeSeconds, byte[] data,
            long timestamp, long progressValue, SnapshotResultCallback callback, int keepProgress) {
        this.activity = activity;
        this.description = description;
        this.playtimeSeconds = playtimeSeconds;
        this.data = data;
        this.timestamp = timestamp;
        this.progressValue = progressValue;
        this.callback = callback;
        this.keepProgress = keepProgress;
    }

    @Override
    public void onSuccess(Object result) {
        // Only the data side of the open result is read.
        Snapshot snapshot = ((SnapshotsClient.DataOrConflict<Snapshot>) result).getData();
        SnapshotMetadata meta = snapshot.getMetadata();
        String id = meta.getUniqueName();
        // Example: stored progress 120 and new progress 100 with keepProgress 1 give a refused
        // save with error code -1. Stored 100 against new 100 is not greater, so the save goes
        // ahead.
        if (keepProgress == 1 && meta.getProgressValue() > progressValue) {
            callback.onSaveResult(new SnapshotSaveResult(false, id, description, playtimeSeconds, timestamp, progressValue,
                    data, -1, "saved game has higher progress " + meta.getProgressValue()));
            return;
        }
        // The contents must be written before the commit, because commitAndClose stores whatever
        // the snapshot holds at that point.
        snapshot.getSnapshotContents().writeBytes(data);
        // playtimeSeconds is a boxed Long that must not be null. It is multiplied into
        // milliseconds, so 90 s becomes 90000 ms.
        SnapshotMetadataChange change = new SnapshotMetadataChange.Builder()
                .setDescription(description)
                .setPlayedTimeMillis(playtimeSeconds * 1000)
                .setProgressValue(progressValue)
                .build();
        // The completion listener runs on success and failure alike. A null exception means
        // success, with code 0 and an empty message. Otherwise the code comes from
        // PlayGamesListener.errorCode, and the message is the exception's text, or "null" when it
        // has none.
        PlayGames.getSnapshotsClient(activity).commitAndClose(snapshot, change).addOnCompleteListener(task -> {
            Exception e = task.getException();
            callback.onSaveResult(new SnapshotSaveResult(e == null, id, description, playtimeSeconds, timestamp,
                    progressValue, data, e == null ? 0 : PlayGamesListener.errorCode(e),
                    e == null ? "" : String.valueOf(e.getMessage())));
        });
    }
}
