/*
 * Tracks how many times one ad was shown against a cap. Both numbers are read from JSON with 0 as
 * the default and written back by toJson, so the count can be saved and restored.
 */
package com.melbenex.mobi.classes.ads;

import com.melbenex.mobi.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How often an ad was shown, and how often it may be ("max", 0 for no cap).
 */
public class AdAppearances {
    private final String adId;
    private final int max;
    private int count;

    public AdAppearances(String adId, JSONObject json) {
        this.adId = adId;
        this.max = json.optInt("max", 0);
        this.count = json.optInt("count", 0);
    }

    public boolean isAvailable() {
        // For example, with max 3 the counts 0, 1 and 2 allow a showing and 3 does not; a max of 0
        // or less never caps.
        return max <= 0 || count < max;
    }

    public void onShown() {
        count++;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("max", max);
            json.put("count", count);
        } catch (JSONException e) {
            AppLog.logException("AdAppearances " + adId, e);
        }
        return json;
    }
}
