/*
 * Thin wrappers over android.util.Log that use the tag "Kibo", except logException, which takes
 * its own tag.
 */
package com.melbenex.mobi.utils;

import android.util.Log;

/**
 * The app's short log calls, to logcat. It does not go through LoggerProvider, whose set-up logs
 * through here.
 */
public final class AppLog {
    private static final String TAG = "Kibo";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String msg, Throwable t) {
        Log.d(TAG, msg, t);
    }

    public static void logMessage(String msg) {
        Log.d(TAG, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void logError(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void logException(String tag, Throwable t) {
        // String.valueOf turns a missing message into "null", so a throwable without a message
        // still logs.
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
