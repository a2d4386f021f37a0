package com.startapp.android.publish;

/** Stand-in for StartApp's ad (an ad service that cannot be had here): a request's outcome. */
public class Ad {
    protected String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
