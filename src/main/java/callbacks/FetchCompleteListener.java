package callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import common.CallNative;
import utils.AdLogger;

/**
 * The end of remoteConfigFetchAndActivate (id 26): logs the outcome and tells the native game that
 * the fetch is over, whether it succeeded or not, so the game reads the values then.
 */
public class FetchCompleteListener implements OnCompleteListener {
    private final int id;

    public FetchCompleteListener(int id) {
        this.id = id;
    }

    @Override
    public void onComplete(Task task) {
        AdLogger.log("remote config fetch (" + id + "): "
                + (task.isSuccessful() ? "activated " + task.getResult() : "failed " + task.getException()));
        CallNative.nativeRemoteConfigFetchComplete();
    }
}
