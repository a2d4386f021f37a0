/*
 * Catches up on work that needed the network: it starts the device's registration if it has not
 * been done, and sends any ad statistics still waiting.
 */
package com.melbenex.mobi.sync;

import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.utils.SystemUtils;
import com.melbenex.mobi.utils.network.ads.tracking.AdData;
import com.melbenex.mobi.utils.network.ads.tracking.AdsSendRequest;

import java.util.ArrayList;

/**
 * Sends what waited for the network: the registration, and the ads' statistics.
 */
public final class NetworkSyncHelper {
    public static void sync() {
        KiboApp app = KiboApp.getInstance();
        // Registration starts only while the device is unregistered, so repeated syncs do not
        // register twice.
        if (!SystemUtils.isRegistered(app)) {
            SystemUtils.startRegistration(app);
        }
        ArrayList<AdData> pending = AdManager.getInstance().getPendingAds();
        // An empty list sends no request.
        if (!pending.isEmpty()) {
            new AdsSendRequest(pending).send();
        }
    }
}
