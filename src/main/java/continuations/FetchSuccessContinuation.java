package continuations;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * The step after a successful Remote Config fetch (id 23): the fetched values are already cached,
 * so it only lets the chain go on to activation.
 */
public class FetchSuccessContinuation implements SuccessContinuation {
    private final int id;

    public FetchSuccessContinuation(int id) {
        this.id = id;
    }

    @Override
    public Task then(Object fetched) {
        return Tasks.forResult(null);
    }
}
