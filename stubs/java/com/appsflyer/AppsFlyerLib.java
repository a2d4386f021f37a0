package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Stand-in for the AppsFlyer attribution SDK, under the short names that the app calls: c(key) sets
 * the developer key, d(context) gives the device's id, b(id) sets the customer user id, a(context)
 * sends the launch. It records what it was given.
 */
public class AppsFlyerLib extends BroadcastReceiver {
    private static String devKey;
    private static String customerUserId;
    private static int launches;
    private static Intent lastReferrer;

    public static void c(String key) {
        devKey = key;
    }

    public static String d(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void b(String id) {
        customerUserId = id;
    }

    public static void a(Context context) {
        if (devKey != null) {
            launches++;
        }
    }

    public static String getDevKey() {
        return devKey;
    }

    public static String getCustomerUserId() {
        return customerUserId;
    }

    public static int getLaunches() {
        return launches;
    }

    public static Intent getLastReferrer() {
        return lastReferrer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        lastReferrer = intent;
    }
}
