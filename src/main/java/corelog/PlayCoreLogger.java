package corelog;

import android.util.Log;

import java.util.Locale;

/**
 * Log lines of the store-service helpers, under the "PlayCore" log tag and prefixed with the
 * logger's own tag.
 */
public class PlayCoreLogger {
    public final String tag;

    public PlayCoreLogger(String tag) {
        this.tag = tag;
    }

    public void info(String message, Object... args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            Log.i("PlayCore", line(tag, message, args));
        }
    }

    /** Writes an error line; callers check Log.isLoggable("PlayCore", ERROR) first. */
    public static void error(String tag, String message, Object[] args) {
        Log.e("PlayCore", line(tag, message, args));
    }

    private static String line(String tag, String message, Object[] args) {
        return tag + " : " + (args.length == 0 ? message : String.format(Locale.US, message, args));
    }
}
