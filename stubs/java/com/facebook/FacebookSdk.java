package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook SDK entry (not served by Maven Central): records the context it was started with. */
public final class FacebookSdk {
    private static Context applicationContext;

    /**
     * Keeps the context as passed and accepts null, which leaves isInitialized false; the SDK
     * rejects a null context and keeps its application context.
     */
    public static void sdkInitialize(Context context) {
        applicationContext = context;
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
