/*
 * Parses a server error answer into the status object's content text; the optional lookups make a
 * null response, a missing status or a missing content all give an empty text rather than an
 * exception.
 */
package com.fentario.OBSDK.Entities;

import org.json.JSONObject;

/**
 * The server's error answer.
 */
public class OBError {
    /**
     * The error's status: its text.
     */
    public static class Status {
        private final String content;

        Status(JSONObject json) {
            content = json == null ? "" : json.optString("content");
        }

        public String getContent() {
            return content;
        }
    }

    public final Status status;

    public OBError(JSONObject response) {
        status = new Status(response == null ? null : response.optJSONObject("status"));
    }
}
