package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Facebook's app-events logger: keeps the events it is given, "name value params" each. */
public class AppEventsLogger {
    private final List<String> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        // Only records the event in memory; the library sends it to Facebook.
        events.add(eventName + " " + valueToSum + " " + parameters);
    }

    public List<String> getLoggedEvents() {
        return events;
    }
}
