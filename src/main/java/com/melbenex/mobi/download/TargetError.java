/*
 * Holds the HTTP status and the message of a failed FileLoader transfer; FileLoader uses "HTTP
 * <status>" or the exception's message.
 */
package com.melbenex.mobi.download;

/**
 * Why a download failed: the HTTP status (0 when none came) and a message.
 */
public class TargetError {
    private final int code;
    private final String message;

    public TargetError(int code, String message) {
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
