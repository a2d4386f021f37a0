/*
 * A serializable event carrying one flag, fixed at construction, that says whether the device is
 * connected.
 */
package com.melbenex.mobi.bus;

import java.io.Serializable;

public class BusEventConnectivityChanged implements Serializable {

    private boolean connected;

    public BusEventConnectivityChanged(boolean aConnected) {
        connected = aConnected;
    }

    public boolean isConnected() {
        return connected;
    }
}
