/*
 * Adds a "channels" object, keyed by channel, to the device members that DeviceParams puts.
 */
package com.melbenex.mobi.utils.network.api.params;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * A body that names, per channel, the time of the newest item that the device has.
 */
class ChannelParams extends DeviceParams {
    private final HashMap<String, Long> versions;

    ChannelParams(HashMap<String, Long> aVersions) {
        versions = aVersions;
    }

    @Override
    protected void addTo(JSONObject body) throws JSONException {
        // A map {"news"→123} becomes "channels":{"news":123}.
        body.put("channels", new JSONObject(versions));
    }
}
