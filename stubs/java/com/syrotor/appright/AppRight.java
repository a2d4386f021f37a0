package com.syrotor.appright;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the monitoring module that the app loads from its asset at run time (a service
 * that cannot be had here). It has the fifteen static members that ReflectionBridge looks up, and
 * records what it is given.
 */
public final class AppRight {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public static final Map<String, String> userData = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    public static String userClass;
    public static String zone;

    private static ArrayList<String> wrappedGetStackTraceBelowCurrent(Class<?> below, String tag) {
        ArrayList<String> stack = new ArrayList<>();
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!element.getClassName().startsWith(below.getName())) {
                stack.add(element.toString());
            }
        }
        return stack;
    }

    private static void wrappedStart(Context context, String accountId, String lifecycle, Boolean immediate) {
        calls.add("start " + accountId + " " + lifecycle + " " + immediate);
    }

    private static void wrappedReportBug(String description, ArrayList<String> stack) {
        calls.add("bug " + description);
    }

    private static void wrappedAddMarker(String marker, ArrayList<String> stack) {
        calls.add("marker " + marker);
    }

    public static void reportException(Throwable exception) {
        calls.add("exception " + exception);
    }

    public static void sendNow() {
        calls.add("send");
    }

    public static void clearUserMetadata() {
        userData.clear();
    }

    public static void clearUserClass() {
        userClass = null;
    }

    public static void putUserMetadata(String key, String value) {
        userData.put(key, value);
    }

    public static void removeUserMetadata(String key) {
        userData.remove(key);
    }

    public static void setUserClass(String value) {
        userClass = value;
    }

    public static void startZone(String name) {
        zone = name;
    }

    public static void stopZone() {
        zone = null;
    }

    public static void reportCrash(Throwable crash) {
        calls.add("crash " + crash);
    }

    public static void reportCrash(Throwable crash, Thread thread) {
        calls.add("crash " + crash + " in " + thread.getName());
    }
}
