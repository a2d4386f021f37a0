/*
 * An immutable, serializable snapshot of one product's JSON. The fields are read once, with
 * defaults, and the whole object is also kept as a string, so toJsonString returns what was read.
 */
package com.melbenex.mobi.classes.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A theme product as the configuration describes it: its lock status, activation counts and
 * expiry (epoch seconds, 0 for none).
 */
public class ProductRecord implements Serializable {
    private final String id;
    private final String json;
    private final String name;
    private final int status;
    private final int currentCount;
    private final int maxCount;
    private final long expirySeconds;

    public ProductRecord(String id, JSONObject json) {
        this.id = id;
        // Kept as a string because org.json's JSONObject is not Serializable.
        this.json = json.toString();
        // A missing name falls back to the id; missing numbers read as 0, so an expiry of 0 means
        // none.
        this.name = json.optString("name", id);
        this.status = json.optInt("status", 0);
        this.currentCount = json.optInt("current_count", 0);
        this.maxCount = json.optInt("max_count", 0);
        this.expirySeconds = json.optLong("expiry", 0);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public long getExpirySeconds() {
        return expirySeconds;
    }

    public String toJsonString() {
        return json;
    }
}
