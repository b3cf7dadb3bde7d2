/*
 * Stand-in for the maker's return-visit SDK (com.belvalix.redreturnsdk): it keeps its channel and
 * state, and sends a request with the current channel when asked and on every resume. The request
 * is built here as the SDK would send it; each one is kept in sentRequests (and logged in log mode)
 * instead of going to the maker's server.
 */
package com.belvalix.redreturnsdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Return {
    public static boolean inited = false;
    /** Every request sent, in order, as its query text. */
    public static final List<String> sentRequests = Collections.synchronizedList(new ArrayList<>());

    private static Activity sActivity;
    private static boolean sLogMode;
    private static String sChannel = "";

    public static void init(Activity activity) {
        sActivity = activity;
        inited = true;
    }

    public static void setLogMode(boolean isLog) {
        sLogMode = isLog;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static void onResume() {
        handSendRequest();
    }

    /** Sends the request with the current channel; nothing is sent before init. */
    public static void handSendRequest() {
        if (!inited) {
            return;
        }
        String request = "packname=" + sActivity.getPackageName() + "&channel=" + sChannel;
        sentRequests.add(request);
        if (sLogMode) {
            Log.d("Return", "request: " + request);
        }
    }
}
