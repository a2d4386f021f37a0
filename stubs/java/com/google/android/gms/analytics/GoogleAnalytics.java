package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Analytics: makes trackers from the app's tracker configuration xml, and keeps them. */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final List<Tracker> trackers = new ArrayList<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        // The resource id is only stored, never read, unlike the library, which loads the
        // tracker's settings from that xml.
        Tracker tracker = new Tracker(configResId);
        trackers.add(tracker);
        return tracker;
    }

    public List<Tracker> getTrackers() {
        return trackers;
    }
}
