/*
 * Answers typed Remote Config lookups, with the activated values taking precedence over the
 * defaults parsed once from an XML resource at construction. Values are kept as strings and parsed
 * on each call. Each getter therefore falls back to false, 0 or an empty string when a key is
 * absent or does not parse. activate compares the cached fetch time with the last activated fetch
 * time kept in the fetch metadata, so each fetch is applied at most once.
 */
package remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import com.cyvebex.all.R;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import fetch.FetchHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import utils.AdLogger;

/**
 * Remote Config values: the activated ones (kept in the "remote_config_activated" preferences),
 * else the defaults shipped in res/xml/remote_config_defaults.xml, else the type's empty value.
 * Fetches and activations run on one background thread.
 */
public class RemoteConfigClient {
    /**
     * The whole value must match, ignoring case, so "Yes" and "ON" give true while "2" or " true"
     * give false.
     */
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    /**
     * A single daemon thread is shared by every client, so background work runs in submission
     * order and does not keep the process alive.
     */
    private static final Executor BACKGROUND = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "remote-config");
        t.setDaemon(true);
        return t;
    });

    public final FetchHandler fetchHandler;
    public final Executor executor = BACKGROUND;
    private final Map<String, String> defaults;
    private final SharedPreferences activated;

    public RemoteConfigClient(Context context) {
        // The application context is preferred so the client does not keep an activity alive.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        fetchHandler = new FetchHandler(app, BACKGROUND);
        activated = app.getSharedPreferences("remote_config_activated", Context.MODE_PRIVATE);
        defaults = readDefaults(app);
    }

    private static Map<String, String> readDefaults(Context context) {
        Map<String, String> map = new HashMap<>();
        // The text under each key and value child is remembered until the closing entry tag stores
        // the pair.
        try (XmlResourceParser p = context.getResources().getXml(R.xml.remote_config_defaults)) {
            String tag = null, key = null, value = null;
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    tag = p.getName();
                } else if (ev == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = p.getText();
                } else if (ev == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = p.getText();
                } else if (ev == XmlPullParser.END_TAG) {
                    // An entry without a key is dropped. One without a value maps to an empty
                    // string, so <entry><key>a</key></entry> gives a = "".
                    if ("entry".equals(p.getName()) && key != null) {
                        map.put(key, value == null ? "" : value);
                        // Both are reset so the next entry cannot reuse this entry's text.
                        key = value = null;
                    }
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A malformed file keeps the entries read before the error.
            AdLogger.logError("remote config defaults: " + e);
        }
        return map;
    }

    /**
     * Makes the last fetch the active values, when it is newer than the active ones; the task's
     * result says whether anything was activated.
     */
    public Task<Boolean> activate() {
        FetchHandler.ConfigCache cache = fetchHandler.configCache;
        SharedPreferences meta = fetchHandler.metadata.prefs;
        // Locking the cache stops a concurrent put from changing values or fetchTime between the
        // check and the copy.
        synchronized (cache) {
            // This returns false when nothing has been fetched or this fetch is already active, so
            // fetchTime 5000 against an activated_fetch_time of 5000 gives false.
            if (cache.values == null || cache.fetchTime <= meta.getLong("activated_fetch_time", 0)) {
                return Tasks.forResult(false);
            }
            // clear removes keys missing from the new fetch, so the activated set matches the
            // fetch exactly.
            SharedPreferences.Editor editor = activated.edit().clear();
            for (Map.Entry<String, String> e : cache.values.entrySet()) {
                editor.putString(e.getKey(), e.getValue());
            }
            editor.apply();
            meta.edit().putLong("activated_fetch_time", cache.fetchTime).apply();
        }
        return Tasks.forResult(true);
    }

    private String value(String key) {
        String v = activated.getString(key, null);
        // An activated value beats a default even when it is an empty string.
        return v != null ? v : defaults.get(key);
    }

    public boolean getBoolean(String key) {
        String v = value(key);
        return v != null && TRUE.matcher(v).matches();
    }

    public double getDouble(String key) {
        try {
            // Double.parseDouble throws NullPointerException for a missing key, hence both
            // catches.
            return Double.parseDouble(value(key));
        } catch (NullPointerException | NumberFormatException e) {
            return 0.0;
        }
    }

    public long getLong(String key) {
        try {
            // A missing key gives null here. Long.parseLong(null) throws NumberFormatException, so
            // that case also returns 0.
            return Long.parseLong(value(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public String getString(String key) {
        String v = value(key);
        return v != null ? v : "";
    }
}
