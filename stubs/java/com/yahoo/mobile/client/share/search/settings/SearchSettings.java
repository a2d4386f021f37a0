package com.yahoo.mobile.client.share.search.settings;

import android.util.Log;

import java.util.Map;

/** Stand-in for the search SDK's settings, with its instrumentation: it logs the duration events it is given. */
public class SearchSettings {
    /** Logs duration events, "name duration tags" each. */
    public static class Instrument {
        public void logDurationEvent(String name, long durationMs, Map<String, String> tags) {
            Log.i("SearchInstrument", name + " " + durationMs + " " + tags);
        }
    }

    private static final SearchSettings instance = new SearchSettings();
    private final Instrument instrument = new Instrument();

    public static SearchSettings getInstance() {
        return instance;
    }

    public Instrument getInstrument() {
        return instrument;
    }
}
