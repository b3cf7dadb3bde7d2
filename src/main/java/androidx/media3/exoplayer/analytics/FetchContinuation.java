package androidx.media3.exoplayer.analytics;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import fetch.FetchHandler;

import java.util.Map;

/**
 * The fetch step of remoteConfigFetchAndActivate: given the cached values, keeps them while the
 * last fetch is younger than the minimum fetch interval, else fetches anew with the headers.
 */
public class FetchContinuation implements Continuation<Map<String, String>, Task<Map<String, String>>> {
    private final FetchHandler handler;
    private final long minimumFetchIntervalSeconds;
    private final Map<String, String> headers;

    public FetchContinuation(FetchHandler handler, long minimumFetchIntervalSeconds, Map<String, String> headers) {
        this.handler = handler;
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
        this.headers = headers;
    }

    @Override
    public Task<Map<String, String>> then(Task<Map<String, String>> cached) {
        long lastFetch = handler.metadata.prefs.getLong("last_fetch_time", 0);
        Map<String, String> values = cached.isSuccessful() ? cached.getResult() : null;
        if (values != null && System.currentTimeMillis() - lastFetch < minimumFetchIntervalSeconds * 1000) {
            return Tasks.forResult(values);
        }
        return Tasks.forResult(handler.fetch(headers));
    }
}
