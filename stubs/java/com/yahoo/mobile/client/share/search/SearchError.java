package com.yahoo.mobile.client.share.search;

/** Stand-in for the search SDK's error: a code and a message. */
public class SearchError {
    private final int code;
    private final String message;

    public SearchError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
