/*
 * Keeps the connection and Wi-Fi state in static flags that refresh() rewrites. Both getters call
 * refresh() first, so they report the network at the time of the call, and the instance from
 * getInstance carries no state of its own.
 */
package com.melbenex.mobi.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melbenex.mobi.core.KiboApp;

/**
 * The device's network state as last read from ConnectivityManager: refresh() reads it again.
 */
public class ConnectivityHelper {
    private static final ConnectivityHelper instance = new ConnectivityHelper();
    /**
     * Static and written without synchronization by every refresh() call.
     */
    private static boolean connected;
    private static boolean wifi;

    public static ConnectivityHelper getInstance() {
        return instance;
    }

    public static void refresh() {
        ConnectivityManager manager = (ConnectivityManager) KiboApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
        // Checking connected first means getType runs only when info is non-null.
        wifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isConnected() {
        refresh();
        return connected;
    }

    public static boolean isWifiConnected() {
        refresh();
        return wifi;
    }
}
