package com.sdk.api;

import android.content.Context;
import android.util.Log;

public class AppRightApi {
    /**
     * Application context, replaced on every init call that passes the null checks.
     */
    private static Context appContext;

    /**
     * Initializes the SDK. Logs an error and returns if any of the context, the lifecycle phase or
     * the account ID is null.
     *
     * @param context The context; its application context is used to load the module.
     * @param accountId A string representing the user's account ID.
     * @param lifecyclePhase The current lifecycle phase of the app, passed on in lower case.
     * @param immediateAppMonitor Flag passed on to the module's start call.
     */
    public static void init(Context context, String accountId, LifecyclePhase lifecyclePhase, boolean immediateAppMonitor) {
        // Checked in this order, so when several arguments are null only the first is logged.
        if (context == null) {
            Log.e("appright", "context parameter is null");
            return;
        }
        if (lifecyclePhase == null) {
            Log.e("appright", "lifecyclePhase parameter is null");
            return;
        }
        if (accountId == null) {
            Log.e("appright", "accountId parameter is null");
            return;
        }
        // The bridge loads with the application context, while the start action gets the caller's
        // context.
        appContext = context.getApplicationContext();

        String lifecycleName = null;
        // Always true here after the check above.
        if (lifecyclePhase != null) {
            lifecycleName = lifecyclePhase.name().toLowerCase();
        }

        /*
         * send the configurations to the ReflectionBridge to dynamically load the AppRight sdk.
         */
        StartAction pendingAction = new StartAction(context, accountId, lifecycleName, immediateAppMonitor);
        // immediateAppMonitor fills the action's developmentMode slot. Once loading has started or
        // finished, the bridge ignores later init calls and drops their arguments.
        ReflectionBridge.getInstance().initialize(appContext, pendingAction);
    }

    /**
     * Reports a bug together with the stack trace below the caller.
     * Ignored while the module is not loaded.
     *
     * @param bugDescription A free text description of the issue.
     */
    public static void reportBug(String bugDescription) {
        // Runs on the calling thread only when the methods are loaded. Otherwise the call is
        // dropped, not queued.
        ReflectionBridge.getInstance().runWhenReady(new ReportBugAction(bugDescription));
    }

    /**
     * Puts a user data entry.
     * Ignored while the module is not loaded.
     *
     * @param key The data key.
     * @param value The data value.
     */
    public static void putUserData(String key, String value) {
        ReflectionBridge.getInstance().runWhenReady(new PutUserDataAction(key, value));
    }

    /**
     * Reports a captured exception.
     * Ignored while the module is not loaded.
     *
     * @param exception The captured Throwable exception to report.
     */
    public static void reportException(Throwable exception) {
        ReflectionBridge.getInstance().runWhenReady(new ReportExceptionAction(exception));
    }

    /**
     * Adds a marker together with the stack trace below the caller.
     * Ignored while the module is not loaded.
     *
     * @param marker The marker.
     */
    public static void addMarker(String marker) {
        ReflectionBridge.getInstance().runWhenReady(new AddMarkerAction(marker));
    }

    /**
     * Sets the user class.
     * Ignored while the module is not loaded.
     *
     * @param userClass The user class.
     */
    public static void setUserClass(String userClass) {
        ReflectionBridge.getInstance().runWhenReady(new SetUserClassAction(userClass));
    }
}
