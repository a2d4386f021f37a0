package com.google.android.gms.common.api;

/** Stand-in for Play services' result status. */
public final class Status {
    private final boolean success;

    public Status(boolean success) {
        // Built from a flag here; the library's Status holds an integer status code.
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
