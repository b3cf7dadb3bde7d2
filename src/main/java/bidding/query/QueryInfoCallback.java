/*
 * Gathers the outcome of one query-info generation into a request whose PendingCounter tracks how
 * many results are still outstanding. The caller must set key and request before the SDK reports
 * back. request.first is the counter, and request.second is an ObjectPair whose first is a HashMap
 * of key to query string and whose second takes an error message. Each outcome writes its value
 * and then decrements the counter under the counter's lock.
 */
package bidding.query;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import java.util.HashMap;

import sync.PendingCounter;

import app.task.TaskRunnable;

import util.ObjectPair;

public final class QueryInfoCallback extends QueryInfoGenerationCallback {
    public String key;
    /**
     * Must be non-null when a callback arrives, because both paths dereference it straight away.
     */
    public ObjectPair request;
    public final int kind;

    public QueryInfoCallback(int kind) {
        this.kind = kind;
    }

    /**
     * Writes the message into the request's single error slot, so when several failures report to
     * one request the last one wins.
     */
    private final void handleFailure(String error) {
        ObjectPair request = this.request;
        ((ObjectPair) request.second).second = error;
        PendingCounter counter = (PendingCounter) request.first;
        // Runs the completion task once every pending query has reported back.
        synchronized (counter) {
            // Example: pending is 2, the first result takes it to 1 and does nothing, and the
            // second takes it to 0 and runs onComplete. Because the test is <= 0, any result
            // arriving after that runs it again.
            if (--counter.pending <= 0) {
                TaskRunnable onComplete = (TaskRunnable) counter.onComplete;
                if (onComplete != null) {
                    // Runs on the thread that delivers this callback, while the counter's lock is
                    // still held.
                    onComplete.run();
                }
            }
        }
    }

    private final void handleSuccess(QueryInfo queryInfo) {
        ObjectPair request = this.request;
        String key = this.key;
        String query = queryInfo.getQuery();
        ((HashMap) ((ObjectPair) request.second).first).put(key, query);
        PendingCounter counter = (PendingCounter) request.first;
        synchronized (counter) {
            if (--counter.pending <= 0) {
                TaskRunnable onComplete = (TaskRunnable) counter.onComplete;
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        }
    }

    @Override
    public final void onFailure(String error) {
        // Kind 0 delegates to handleFailure, and every other kind runs the same steps inline.
        switch (this.kind) {
            case 0:
                handleFailure(error);
                return;
            default:
                {
                    ObjectPair request = this.request;
                    ((ObjectPair) request.second).second = error;
                    PendingCounter counter = (PendingCounter) request.first;
                    synchronized (counter) {
                        if (--counter.pending <= 0) {
                            TaskRunnable onComplete = (TaskRunnable) counter.onComplete;
                            if (onComplete != null) {
                                onComplete.run();
                            }
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public final void onSuccess(QueryInfo queryInfo) {
        // Kind 0 delegates to handleSuccess, and every other kind stores the query and decrements
        // the counter inline in the same way.
        switch (this.kind) {
            case 0:
                handleSuccess(queryInfo);
                return;
            default:
                {
                    ObjectPair request = this.request;
                    String key = this.key;
                    String query = queryInfo.getQuery();
                    ((HashMap) ((ObjectPair) request.second).first).put(key, query);
                    PendingCounter counter = (PendingCounter) request.first;
                    synchronized (counter) {
                        if (--counter.pending <= 0) {
                            TaskRunnable onComplete = (TaskRunnable) counter.onComplete;
                            if (onComplete != null) {
                                onComplete.run();
                            }
                        }
                    }
                    return;
                }
        }
    }
}
