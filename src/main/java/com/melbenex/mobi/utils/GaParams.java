/*
 * Joins JSON-quoted "key":"value" pairs with commas, taking them either from alternating varargs
 * or from a map, and returns a score event's score unchanged. Both overloads feed the same append
 * helper, which adds a comma only once the builder already holds a pair.
 */
package com.melbenex.mobi.utils;

import com.melbenex.mobi.analytics.ScoreEvent;

import org.json.JSONObject;

import java.util.Map;

/**
 * Builds an event's label, JSON members without the braces ("\"k\":\"v\",..."), as
 * AnalyticsManager.buildEventJson splices it in, and gives a score event's score.
 */
public final class GaParams {

    /**
     * @param keyValues keys and values in turn; a null value is written as ""
     */
    public static String buildParams(String... keyValues) {
        StringBuilder label = new StringBuilder();
        // The bound i + 1 < length drops an odd trailing key, so ("a","1","b") yields only
        // "a":"1", quoted.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            append(label, keyValues[i], keyValues[i + 1]);
        }
        return label.toString();
    }

    public static String buildParams(Map<String, String> values) {
        StringBuilder label = new StringBuilder();
        // Pairs come out in the map's own iteration order.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            append(label, entry.getKey(), entry.getValue());
        }
        return label.toString();
    }

    public static int getScore(ScoreEvent event) {
        return event.getScore();
    }

    private static void append(StringBuilder label, String key, String value) {
        // An empty builder means no pair yet, so the first pair gets no leading comma.
        if (label.length() > 0) {
            label.append(',');
        }
        label.append(JSONObject.quote(key)).append(':').append(JSONObject.quote(value == null ? "" : value));
    }
}
