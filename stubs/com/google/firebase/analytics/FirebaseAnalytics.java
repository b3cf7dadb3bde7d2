/*
 * Stand-in for Firebase Analytics: one instance per process that keeps every event it is given,
 * in order (name and parameters), and the user id, and writes each to the log. Nothing is sent.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    /** One logged event. */
    public static final class Event {
        public final String name;
        public final Bundle parameters;

        Event(String name, Bundle parameters) {
            this.name = name;
            this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
        }
    }

    public final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    public volatile String userId;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle parameters) {
        Event event = new Event(name, parameters);
        events.add(event);
        Log.d(TAG, "event " + name + " " + event.parameters);
    }

    public void setUserId(String id) {
        userId = id;
        Log.d(TAG, "user id " + id);
    }
}
