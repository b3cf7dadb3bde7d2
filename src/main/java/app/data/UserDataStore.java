/*
 * Keeps one user's state in memory: named numbers, two maps of short string lists, and two
 * key-value stores, with an optional storage object mirroring changes. The mutating paths
 * addToList, putUserData and clearUserData write to storage when it is set and then call
 * notifyListeners, which increments version and passes the new number to every listener.
 * buildFullJson and buildCacheJson turn the contents into JSON, returning null when there is
 * nothing to include. The maps are concurrent and the lists copy-on-write, and addToList also
 * locks a list while it checks and adds. clone copies contents but not storage, listeners or
 * version.
 */
package app.data;

import app.dispatch.Strings;

import android.text.TextUtils;

import com.tencent.bugly.proguard.h2_2;
import com.tencent.bugly.proguard.p8_2;
import com.tencent.bugly.proguard.q9_2;
import com.tencent.bugly.proguard.rh_2;

import j$.util.DesugarCollections;
import j$.util.concurrent.ConcurrentHashMap;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserDataStore implements ReportKeys, DefaultLists {
    /**
     * Named values that buildFullJson writes as top-level keys after the keyStore JSON.
     */
    public final ConcurrentHashMap<String, Double> numbers = new ConcurrentHashMap<>(10);
    public final rh_2 keyStore;
    public final rh_2 userDataStore;
    /**
     * Lists for types matched against ReportKeys.listKeys, filled through getOrCreateList and
     * written out by buildFullJson.
     */
    public final ConcurrentHashMap<String, CopyOnWriteArrayList<String>> userLists = new ConcurrentHashMap<>(10);
    /**
     * Lists for types matched against cacheKeys; only the a11 and a12 lists reach buildCacheJson.
     */
    public final ConcurrentHashMap<String, CopyOnWriteArrayList<String>> tagLists = new ConcurrentHashMap<>(3);
    /**
     * Change counter, starting at 0 and incremented under the instance lock by notifyListeners;
     * clone does not copy it.
     */
    public long version = 0L;

    /**
     * buildCacheJson reads only the first two of these types.
     */
    public static final String[] cacheKeys = {"a11", "a12", "a13"};
    /**
     * When null, changes stay in memory and listeners are still notified.
     */
    public q9_2 storage = null;
    /**
     * Copy-on-write, so the loop in notifyListeners walks a snapshot even if listeners are added
     * or removed meanwhile.
     */
    public final CopyOnWriteArraySet<p8_2> listeners = new CopyOnWriteArraySet<>();

    public UserDataStore() {
        // key store capacity follows the longest known value key
        int maxLen = 0;
        // Reads the first ten entries of ReportKeys.valueKeys, so that array needs at least ten
        // items.
        for (int i = 0; i < 10; i++) {
            maxLen = Math.max(ReportKeys.valueKeys[i].length(), maxLen);
        }
        // The first argument is one more than the longest key; e.g. a longest key of 12 characters
        // gives 13.
        keyStore = new rh_2(maxLen + 1, 10);
        userDataStore = new rh_2(200, 100);
    }

    /**
     * Returns null rather than an empty array for a null or empty list, so callers skip the key
     * entirely.
     */
    public static JSONArray toJsonArray(List<String> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (String item : list) {
            array.put(item);
        }
        return array;
    }

    /**
     * Each non-empty list is copied into a new list, so later adds on either side do not show up
     * in the other; empty lists are dropped and keys already in dst are overwritten.
     */
    public static void copyLists(ConcurrentHashMap<String, CopyOnWriteArrayList<String>> src, ConcurrentHashMap<String, CopyOnWriteArrayList<String>> dst) {
        Set<String> keys = src.keySet();
        for (String key : keys) {
            CopyOnWriteArrayList<String> list = src.get(key);
            if (list != null && !list.isEmpty()) {
                dst.put(key, new CopyOnWriteArrayList<>(list));
            }
        }
    }

    /**
     * Adds each non-empty list as a JSON array under its key, replacing a key already present in
     * json.
     */
    public static void putLists(JSONObject json, ConcurrentHashMap<String, CopyOnWriteArrayList<String>> lists) throws JSONException {
        Set<Map.Entry<String, CopyOnWriteArrayList<String>>> entries = lists.entrySet();
        for (Map.Entry<String, CopyOnWriteArrayList<String>> entry : entries) {
            String key = entry.getKey();
            CopyOnWriteArrayList<String> list = entry.getValue();
            JSONArray array = toJsonArray(list);
            if (array != null) {
                json.put(key, array);
            }
        }
    }

    public final void persistValues(String key, List<String> values) {
        // Read once into a local so the null check and both calls use the same object even if the
        // field changes concurrently.
        q9_2 storage = this.storage;
        if (storage != null) {
            storage.a(key, values);
            storage.a();
        }
        notifyListeners();
    }

    public final void notifyListeners() {
        long current;
        synchronized (this) {
            // Incrementing and reading under the lock gives each call a distinct version;
            // listeners are called outside the lock.
            current = version += 1L;
        }
        // A throwing listener ends the loop, so listeners after it do not get this version, and
        // the error is swallowed.
        try {
            for (p8_2 listener : listeners) {
                listener.a(current);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns a read-only view of the tag list for a type that passes the cacheKeys check,
     * otherwise the shared empty list; the view reflects later additions.
     */
    public final List<String> getList(String type) {
        List<String> result = null;
        if (h2_2.a(cacheKeys, type)) {
            result = tagLists.get(type);
        }
        return DesugarCollections.unmodifiableList(result == null ? emptyList : result);
    }

    /**
     * Builds a fresh instance and copies numbers, both stores and both list maps; storage,
     * listeners and version stay at their defaults.
     */
    @Override
    public final UserDataStore clone() {
        UserDataStore clone = new UserDataStore();
        clone.numbers.putAll(this.numbers);
        clone.keyStore.a(this.keyStore);
        clone.userDataStore.a(this.userDataStore);
        copyLists(this.userLists, clone.userLists);
        copyLists(this.tagLists, clone.tagLists);
        return clone;
    }

    public final void addToList(String type, String value) {
        // A null, empty or 1025-character value returns before any list is touched and notifies no
        // one.
        if (TextUtils.isEmpty(value) || value.length() > 1024) {
            return;
        }
        boolean changed = false;
        List<String> list = null;
        if (h2_2.a(cacheKeys, type)) {
            list = getOrCreateList(type);
            // The lock keeps the contains-then-add step atomic against other addToList calls on
            // the same list, so no duplicates get in and the 30-entry cap holds; a 31st distinct
            // value is dropped silently.
            synchronized (list) {
                if (!list.contains(value) && list.size() < 30) {
                    list.add(value);
                    changed = true;
                }
            }
        }
        // Storage and listeners are touched only when a value was actually added.
        if (changed) {
            persistValues(type, list);
        }
    }

    /**
     * listKeys is checked before cacheKeys, so a type in both goes to userLists; a type in neither
     * gets a new list on each call that is never stored.
     */
    public final CopyOnWriteArrayList<String> getOrCreateList(String type) {
        ConcurrentHashMap<String, CopyOnWriteArrayList<String>> map = null;
        if (h2_2.a(ReportKeys.listKeys, type)) {
            map = userLists;
        } else if (h2_2.a(cacheKeys, type)) {
            map = tagLists;
        }
        CopyOnWriteArrayList<String> list = null;
        if (map != null) {
            list = map.get(type);
        }
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            if (map != null) {
                // If another thread stored a list first, putIfAbsent returns it and the new list
                // is discarded, so all callers share one list.
                CopyOnWriteArrayList<String> existing = map.putIfAbsent(type, list);
                list = existing != null ? existing : list;
            }
        }
        return list;
    }

    /**
     * Gets a value from userDataStore.b; only when it is non-empty writes an empty string under
     * user_data_<key> and notifies. The value is returned either way.
     */
    public final String clearUserData(String key) {
        String value = userDataStore.b(key);
        if (!TextUtils.isEmpty(value)) {
            String storageKey = Strings.concat("user_data_", key);
            q9_2 storage = this.storage;
            if (storage != null) {
                storage.a(storageKey, "");
                storage.a();
            }
            notifyListeners();
        }
        return value;
    }

    /**
     * Returns null when both the a11 and a12 lists are missing or empty; a13 is never included.
     */
    public final JSONObject buildCacheJson() {
        ConcurrentHashMap<String, CopyOnWriteArrayList<String>> tags = tagLists;
        JSONObject json = null;
        try {
            JSONArray tag1 = toJsonArray(tags.get("a11"));
            JSONArray tag2 = toJsonArray(tags.get("a12"));
            if (tag1 == null && tag2 == null) {
                return null;
            }
            json = new JSONObject();
            if (tag1 != null) {
                json.put("a11", tag1);
            }
            if (tag2 != null) {
                json.put("a12", tag2);
            }
            return json;
        } catch (Throwable ignored) {
            return json;
        }
    }

    /**
     * Builds the object lazily, so null means nothing to report; later sections overwrite
     * same-named keys from earlier ones.
     */
    public final JSONObject buildFullJson() {
        ConcurrentHashMap<String, CopyOnWriteArrayList<String>> tags = tagLists;
        ConcurrentHashMap<String, CopyOnWriteArrayList<String>> users = userLists;
        ConcurrentHashMap<String, Double> numbers = this.numbers;
        rh_2 keyStore = this.keyStore;
        JSONObject json = null;
        try {
            // keyStore.b() supplies the starting object only when keyStore.a() is false.
            if (!keyStore.a()) {
                json = keyStore.b();
            }
            if (!numbers.isEmpty()) {
                if (json == null) {
                    json = new JSONObject();
                }
                Set<Map.Entry<String, Double>> entries = numbers.entrySet();
                for (Map.Entry<String, Double> entry : entries) {
                    String key = entry.getKey();
                    Double value = entry.getValue();
                    if (value != null) {
                        json.put(key, value);
                    }
                }
            }
            if (!users.isEmpty()) {
                if (json == null) {
                    json = new JSONObject();
                }
                putLists(json, users);
            }
            if (!tags.isEmpty()) {
                if (json == null) {
                    json = new JSONObject();
                }
                putLists(json, tags);
            }
            return json;
        } catch (Throwable ignored) {
            return json;
        }
    }

    /**
     * Storage gets the value under user_data_<key> and listeners are notified only when
     * userDataStore reports a change.
     */
    public final boolean putUserData(String key, String value) {
        boolean changed = userDataStore.putUserData(key, value);
        if (changed) {
            String storageKey = Strings.concat("user_data_", key);
            q9_2 storage = this.storage;
            if (storage != null) {
                storage.a(storageKey, value);
                storage.a();
            }
            notifyListeners();
        }
        return changed;
    }
}
