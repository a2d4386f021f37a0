/*
 * Reads one recommendation document from the server's JSON, with missing text fields becoming
 * empty strings; the paid flag decides which address the hasher opens.
 */
package com.fentario.OBSDK.Entities;

import org.json.JSONObject;

/**
 * One recommended item: its text, and where a click goes.
 */
public class OBRecommendation {
    private final String content;
    private final String url;
    private final String originalUrl;
    private final boolean paid;

    public OBRecommendation(JSONObject doc) {
        content = doc.optString("content");
        url = doc.optString("url");
        // A document without orig_url falls back to the click address, so getOriginalUrl then
        // equals getUrl.
        originalUrl = doc.optString("orig_url", url);
        // Paid if pc_id reads as "1" or paid is true; for example pc_id "0" with paid true still
        // counts as paid.
        paid = "1".equals(doc.optString("pc_id", "")) || doc.optBoolean("paid", false);
    }

    public String getContent() {
        return content;
    }

    /** The click address. */
    public String getUrl() {
        return url;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public boolean isPaid() {
        return paid;
    }
}
