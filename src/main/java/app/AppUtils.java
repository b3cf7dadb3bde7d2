package app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.UUID;

import utils.AdLogger;

/**
 * Small app helpers the platform commands use: random ids and the way to the game's update.
 */
public class AppUtils {
    public static String randomUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Opens the update: a link with a scheme (market://, https://) is viewed as it is; otherwise the
     * text is the package name to open in the store, and empty text means this game's own page.
     */
    public static void forceUpdate(String updateProtocol) {
        Context context = AdLogger.context;
        Uri uri = Uri.parse(updateProtocol);
        if (uri.getScheme() == null) {
            AdLogger.showMarket(context, updateProtocol.isEmpty() ? context.getPackageName() : updateProtocol);
            return;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
