/*
 * Wraps the Play services advertising id lookup in a small value class, so callers never handle
 * the library's Info type. getAdvertisingIdInfo passes any exception from the library call to its
 * caller and returns null only when the library returns no info; otherwise it copies the id and
 * the limit-tracking flag.
 */
package com.fentario.OBSDK.Utilities;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The device's advertising id and tracking choice, from Play services.
 */
public class OBAdvertiserIdFetcher {
    public static class AdInfo {
        private final String id;
        private final boolean limitAdTracking;

        AdInfo(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }

    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        return info == null ? null : new AdInfo(info.getId(), info.isLimitAdTrackingEnabled());
    }
}
