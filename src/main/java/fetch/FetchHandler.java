package fetch;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import utils.AdLogger;

/**
 * Fetches Remote Config values. The server here is a local settings file, SERVER_PREFS, read
 * whole at each fetch; the last fetched values stay in configCache, and metadata.prefs keeps the
 * fetch settings and the time of the last fetch.
 */
public class FetchHandler {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 12 * 60 * 60;
    public static final String SERVER_PREFS = "remote_config_server";

    public final Metadata metadata;
    public final Map<String, String> customHeaders = new HashMap<>();
    public final ConfigCache configCache = new ConfigCache();
    public final Executor executor;
    private final SharedPreferences server;

    public FetchHandler(Context context, Executor executor) {
        metadata = new Metadata(context.getSharedPreferences("remote_config_metadata", Context.MODE_PRIVATE));
        server = context.getSharedPreferences(SERVER_PREFS, Context.MODE_PRIVATE);
        this.executor = executor;
    }

    /** Reads every value the server holds, and keeps them as the last fetch. */
    public Map<String, String> fetch(Map<String, String> headers) {
        AdLogger.log("remote config fetch, headers " + headers);
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, ?> e : server.getAll().entrySet()) {
            values.put(e.getKey(), String.valueOf(e.getValue()));
        }
        long now = System.currentTimeMillis();
        configCache.put(values, now);
        metadata.prefs.edit().putLong("last_fetch_time", now).apply();
        return values;
    }

    public static class Metadata {
        public final SharedPreferences prefs;

        Metadata(SharedPreferences prefs) {
            this.prefs = prefs;
        }
    }

    /** The values of the last fetch and when they were fetched; null values before any fetch. */
    public static class ConfigCache {
        public Map<String, String> values;
        public long fetchTime;

        public synchronized Task<Map<String, String>> get() {
            return Tasks.forResult(values);
        }

        synchronized void put(Map<String, String> fetched, long time) {
            values = fetched;
            fetchTime = time;
        }
    }
}
