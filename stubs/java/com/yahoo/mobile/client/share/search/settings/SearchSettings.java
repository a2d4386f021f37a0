package com.yahoo.mobile.client.share.search.settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for the search SDK's settings, with its instrumentation: it keeps the duration events it is given. */
public class SearchSettings {
    /** Keeps duration events, "name duration tags" each. */
    public static class Instrument {
        private final List<String> events = new ArrayList<>();

        public void logDurationEvent(String name, long durationMs, Map<String, String> tags) {
            events.add(name + " " + durationMs + " " + tags);
        }

        public List<String> getEvents() {
            return events;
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
