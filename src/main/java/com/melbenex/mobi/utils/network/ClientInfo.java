/*
 * Reads the active network on each call and reports "none" when there is none or it is not
 * connected, "wifi" for Wi-Fi, and "mobile" for every other type.
 */
package com.melbenex.mobi.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melbenex.mobi.core.KiboApp;

/**
 * What the device is connected through, for the request logs.
 */
public class ClientInfo {
    public String getConnectionType() {
        ConnectivityManager manager = (ConnectivityManager) KiboApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any type other than Wi-Fi, Ethernet for example, reports "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
