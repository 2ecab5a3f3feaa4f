// Stand-in for Facebook's AppEventsLogger (com.facebook.appevents), written from the app's calls: it records
// each logged event name for tests to read. Nothing is sent to Facebook.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {

    private static final List<String> events = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        synchronized (events) {
            events.add(eventName);
        }
        Log.d("AppEventsLogger", eventName);
    }

    /** The event names logged so far, oldest first. */
    public static List<String> loggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
