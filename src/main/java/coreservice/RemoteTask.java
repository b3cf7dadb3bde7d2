package coreservice;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * One request to the store's service, posted to the connector's handler. The request completes
 * its own task; an exception it throws fails the task instead of the handler's thread.
 */
public class RemoteTask implements Runnable {
    private final TaskCompletionSource failure;
    private final Runnable request;

    public RemoteTask(ServiceConnector connector, TaskCompletionSource failure, TaskCompletionSource result,
            Runnable request) {
        this.failure = failure;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            request.run();
        } catch (RuntimeException e) {
            failure.trySetException(e);
        }
    }
}
