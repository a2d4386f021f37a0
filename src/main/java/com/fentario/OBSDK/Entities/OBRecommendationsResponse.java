/*
 * Turns the server's recommendations answer into a Settings object and a list of OBRecommendation,
 * one for each entry of documents.doc. Every level is read optionally, so a null response, or one
 * without settings or documents, gives apv false and an empty list instead of an error.
 */
package com.fentario.OBSDK.Entities;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's recommendations for one request, with the response's settings.
 */
public class OBRecommendationsResponse {
    /**
     * The response's settings: apv says whether the page view shows paid ads.
     */
    public static class Settings {
        private final boolean apv;

        Settings(JSONObject json) {
            apv = json != null && json.optBoolean("apv", false);
        }

        public boolean getApv() {
            return apv;
        }
    }

    private final Settings settings;
    private final List<OBRecommendation> recommendations = new ArrayList<>();

    public OBRecommendationsResponse(JSONObject response) {
        // A null response is replaced with an empty object so that the optional lookups below have
        // something to run on.
        JSONObject json = response == null ? new JSONObject() : response;
        settings = new Settings(json.optJSONObject("settings"));
        JSONObject documents = json.optJSONObject("documents");
        JSONArray docs = documents == null ? null : documents.optJSONArray("doc");
        // The null check sits in the loop condition, so a missing doc array runs no iterations.
        for (int i = 0; docs != null && i < docs.length(); i++) {
            recommendations.add(new OBRecommendation(docs.optJSONObject(i)));
        }
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * The list itself is returned, so a caller that changes it changes this response.
     */
    public List<OBRecommendation> getAll() {
        return recommendations;
    }
}
