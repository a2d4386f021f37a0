package com.fentario.OBSDK.Entities;

import org.json.JSONObject;

/**
 * The server's error answer.
 */
public class OBError {
    /**
     * The error's status: its id and text.
     */
    public static class Status {
        private final int id;
        private final String content;

        Status(JSONObject json) {
            id = json == null ? 0 : json.optInt("id");
            content = json == null ? "" : json.optString("content");
        }

        public int getId() {
            return id;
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
