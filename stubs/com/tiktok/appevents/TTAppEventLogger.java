/*
 * Stand-in for the TikTok Business SDK's app event logger: made for one app id and access token,
 * it keeps every event it is given, in order (event name, event id, properties), and writes it to
 * the log. Nothing is sent, so whether to flush at once changes nothing.
 */
package com.tiktok.appevents;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TTAppEventLogger {
    public final String appId;
    public final String accessToken;
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());

    public TTAppEventLogger(String appId, String accessToken) {
        this.appId = appId;
        this.accessToken = accessToken;
    }

    public void track(boolean flushNow, String eventName, String eventId, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            event.put("event_id", eventId);
            event.put("properties", properties == null ? new JSONObject() : properties);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        events.add(event);
        Log.d("TikTok", appId + " " + event);
    }
}
