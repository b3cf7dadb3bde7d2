/*
 * Acts as one listener for three kinds of Play Games task callbacks; which method fires depends on
 * the task it is attached to. Sign-in outcomes go straight to native code as a boolean. A loaded
 * snapshot or a failed call is turned into a load or save result object. That object is handed to
 * the SnapshotResultCallback, which forwards it to the game. The id matters only in onFailure,
 * where it picks the kind of report.
 */
package playgames;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.moloco.sdk.publisher.SnapshotResultCallback;

import common.CallNative;
import snapshot.SnapshotLoadResult;
import snapshot.SnapshotSaveResult;
import utils.AdLogger;

/**
 * The Play Games outcomes of platform's commands, by id: 14 the sign-in state, 15 a failed
 * sign-in, 16 a saved-games screen that cannot open, 17 and 18 a load, 19 and 20 a failed save.
 */
public class PlayGamesListener implements OnCompleteListener, OnSuccessListener, OnFailureListener {
    private final SnapshotResultCallback callback;
    private final int id;

    /**
     * With no callback, only the sign-in paths can be used: onComplete and ids 15 and 16 in
     * onFailure.
     */
    public PlayGamesListener(int id) {
        this(null, id);
    }

    public PlayGamesListener(SnapshotResultCallback callback, int id) {
        this.callback = callback;
        this.id = id;
    }

    /** The status code of a failed Play Games call, or -1 for any other error. */
    public static int errorCode(Exception e) {
        return e instanceof ApiException ? ((ApiException) e).getStatusCode() : -1;
    }

    @Override
    public void onComplete(Task task) {
        // A failed task counts as signed out. The result is read only on success, because
        // Task.getResult throws for a failed task.
        boolean signedIn = task.isSuccessful() && ((AuthenticationResult) task.getResult()).isAuthenticated();
        CallNative.nativeGameServiceLoginResult(signedIn);
    }

    @Override
    public void onSuccess(Object result) {
        Snapshot snapshot = ((SnapshotsClient.DataOrConflict<Snapshot>) result).getData();
        SnapshotMetadata meta = snapshot.getMetadata();
        // readFully loads the whole saved game into memory.
        byte[] data = snapshot.getSnapshotContents().readFully();
        // An empty snapshot is reported as a failed load with code -1 and no description, so a
        // slot never written reads as having no save.
        if (data.length == 0) {
            callback.onLoadResult(new SnapshotLoadResult(false, meta.getUniqueName(), "", 0, data, -1, "no saved game"));
            return;
        }
        // Played time goes from milliseconds to whole seconds, so 90500 becomes 90; code 0 marks
        // success.
        callback.onLoadResult(new SnapshotLoadResult(true, meta.getUniqueName(), meta.getDescription(),
                meta.getPlayedTime() / 1000, data, 0, ""));
    }

    @Override
    public void onFailure(Exception e) {
        // String.valueOf turns a missing message into the text "null" instead of null.
        String message = String.valueOf(e.getMessage());
        switch (id) {
            case 15:
                CallNative.nativeGameServiceLoginResult(false);
                break;
            case 16:
                AdLogger.logError("saved games screen: " + message);
                break;
            case 18:
                callback.onLoadResult(new SnapshotLoadResult(false, "", "", 0, new byte[0], errorCode(e), message));
                break;
            // Every id not listed above is reported as a failed save, with the Play Games status
            // code from errorCode or -1.
            default:
                callback.onSaveResult(new SnapshotSaveResult(false, "", "", 0, 0, 0, new byte[0], errorCode(e), message));
        }
    }
}
