/*
 * The cause constructor copies the cause's message, so getMessage reads the same as the wrapped
 * exception's.
 */
package com.fentario.OBSDK;

/**
 * A failed recommendation request: the server's error text, or the failure under it.
 */
public class OutbrainException extends Exception {
    public OutbrainException(String message) {
        super(message);
    }

    public OutbrainException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
