package com.facebook.appevents.a;

import android.app.Activity;

import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import utils.AdLogger;

/**
 * The ad layer's side of the game's activity. PlatformInit gives it the activity; RedActivity
 * passes it the lifecycle and the back key, which go on to every platform and slot adapter the
 * game has set up (their init adds them here). Adapters the game has let go drop out by themselves.
 */
public class AdUtils {
    public static Activity activity;

    private static final Set<AdPlatformAdapter> platforms = Collections.newSetFromMap(new WeakHashMap<>());
    private static final Set<AdAdapter> adapters = Collections.newSetFromMap(new WeakHashMap<>());

    public static void setActivity(Activity activity) {
        AdUtils.activity = activity;
    }

    public static synchronized void add(AdPlatformAdapter platform) {
        platforms.add(platform);
    }

    public static synchronized void add(AdAdapter adapter) {
        adapters.add(adapter);
    }

    private static synchronized List<AdPlatformAdapter> platforms() {
        return new ArrayList<>(platforms);
    }

    private static synchronized List<AdAdapter> adapters() {
        return new ArrayList<>(adapters);
    }

    public static void onPause() {
        for (AdPlatformAdapter platform : platforms()) platform.onPause();
        for (AdAdapter adapter : adapters()) adapter.onPause();
    }

    public static void onResume() {
        for (AdPlatformAdapter platform : platforms()) platform.onResume();
        for (AdAdapter adapter : adapters()) adapter.onResume();
    }

    /** No adapter has a start of its own. */
    public static void onStart() {
        AdLogger.log("AdUtils onStart");
    }

    public static void onStop() {
        for (AdPlatformAdapter platform : platforms()) platform.onStop();
        for (AdAdapter adapter : adapters()) adapter.onStop();
    }

    /** True when a platform or slot adapter consumed the back key; the first that does ends it. */
    public static boolean onBackPressed() {
        for (AdPlatformAdapter platform : platforms()) {
            if (platform.onBackPressed()) return true;
        }
        for (AdAdapter adapter : adapters()) {
            if (adapter.onBackPressed()) return true;
        }
        return false;
    }
}
