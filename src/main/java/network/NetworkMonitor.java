package network;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import utils.AdLogger;

/**
 * Connectivity state of the app, refreshed at start, on every resume and on every connectivity
 * change, and the ids and channels the gateway returned, cached for platform's getters.
 */
public class NetworkMonitor {
    /** The country the gateway returns when it cannot tell one. */
    public static final String invalidCountry = "ZZ";

    public static boolean enabled;
    public static boolean connected;
    public static Activity activity;
    public static String googleId = "";
    public static String channel = "";
    public static String subChannel = "";

    public static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh(umeng.UmengConfig.getChannel());
        }
    };

    public static void refresh(String channel) {
        if (!enabled || activity == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
        AdLogger.log("network:" + connected + " channel:" + channel);
    }
}
