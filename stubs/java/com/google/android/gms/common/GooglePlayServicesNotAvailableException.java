package com.google.android.gms.common;

/** Stand-in for Play services' exception of the same name. */
public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(int errorCode) {
        // The code goes into the message only; the library also keeps it in a public errorCode
        // field.
        super("Google Play services not available: " + errorCode);
    }
}
