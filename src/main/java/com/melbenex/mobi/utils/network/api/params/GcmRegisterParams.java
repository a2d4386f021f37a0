/*
 * Adds "advertising_id" from preferences to the device body, and "" when none is stored.
 */
package com.melbenex.mobi.utils.network.api.params;

import com.melbenex.mobi.config.CachedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's advertising id, as AdvertisingIdRegistrar stored it.
 */
public class GcmRegisterParams extends DeviceParams {
    @Override
    protected void addTo(JSONObject body) throws JSONException {
        body.put("advertising_id", CachedPreferences.INSTANCE.getString("advertisingId", ""));
    }
}
