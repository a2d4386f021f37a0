package com.melbenex.mobi.utils.network.api.params;

import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.DeviceProperties;
import com.melbenex.mobi.utils.network.base.RequestParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device asking for its configuration, and its region.
 */
public class GetConfigurationParams implements RequestParams {
    private final String region;

    public GetConfigurationParams(String aRegion) {
        region = aRegion;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("device_id", DeviceProperties.getAndroidId(KiboApp.getInstance()));
            result.put("os", "android");
            result.put("region", region);
        } catch (JSONException e) {
            AppLog.logError("GetConfigurationParams", e);
        }
        return result;
    }
}
