/*
 * Static helpers shared across the app: a debug-gated log, string and int entries in the game's
 * private prefs file, JSON-to-Bundle conversion, a store-page opener, the app's version code and
 * free memory. Helpers without a Context argument use the static context, so they work only after
 * it has been set.
 */
package utils;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The app's log, and its access to the game's key-value file "Cocos2dxPrefsFiles". context is the
 * activity PlatformInit sets at start.
 */
public class AdLogger {
    private static final String TAG = "AdLogger";
    private static final String PREFS = "Cocos2dxPrefsFiles";

    /**
     * Off by default, in which case log drops every message; logError is not affected.
     */
    public static boolean debug = false;
    public static Context context;

    public static void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * A missing key gives the empty-string default, so callers cannot tell it apart from a stored
     * empty string.
     */
    public static String readString(Context ctx, String key) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getString(String key) {
        return readString(context, key);
    }

    public static void putString(String key, String value) {
        // apply writes to disk asynchronously, but later reads in the process see the value at
        // once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * The arguments run value first and key second, the reverse of putString.
     */
    public static void putInt(int value, String key) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /** The entries of a JSON object; text that is no JSON object gives an empty bundle. */
    public static Bundle jsonToBundle(String json) {
        Bundle bundle = new Bundle();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                // org.json parses an integer that fits in an int as Integer and a larger one as
                // Long, so the Integer check must come first. Example:
                // {"a":1,"b":3000000000,"c":1.5} gives int 1, long 3000000000 and double 1.5.
                // Strings, nested objects, arrays and JSON null fall to the last branch and are
                // stored as their text.
                if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value instanceof Number) {
                    bundle.putDouble(key, ((Number) value).doubleValue());
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else {
                    bundle.putString(key, String.valueOf(value));
                }
            }
        } catch (JSONException e) {
            logError("jsonToBundle: " + e.getMessage());
        }
        return bundle;
    }

    /** Opens the store page of a package, or its web page where no store app takes the link. */
    public static void showMarket(Context ctx, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the store.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The same intent is retargeted at the web URL. If that also finds no handler, the
            // exception propagates to the caller.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            ctx.startActivity(intent);
        }
    }

    public static int getAppVersionCode(Context ctx) {
        try {
            // Any failure of the package lookup gives 0.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Free memory in MiB. */
    public static int getAvailableMemory() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Bytes are converted to MiB by integer division, so 1610612736 bytes give 1536 and any
        // fraction is dropped.
        return (int) (info.availMem / 1024 / 1024);
    }
}
