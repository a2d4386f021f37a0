package com.melbenex.mobi.utils.network.api.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device asking for its configuration, and its region.
 */
public class GetConfigurationParams extends DeviceParams {
    private final String region;

    public GetConfigurationParams(String aRegion) {
        region = aRegion;
    }

    @Override
    protected void addTo(JSONObject body) throws JSONException {
        body.put("region", region);
    }
}
