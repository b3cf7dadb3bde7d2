package remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

/** The step after a fetch: activates the fetched values of the client. */
public class ActivateContinuation implements SuccessContinuation {
    private final RemoteConfigClient client;

    public ActivateContinuation(RemoteConfigClient client) {
        this.client = client;
    }

    @Override
    public Task then(Object unused) {
        return client.activate();
    }
}
