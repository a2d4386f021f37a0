package com.melbenex.mobi.utils.network.api.params;

import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.DeviceProperties;
import com.melbenex.mobi.utils.network.base.RequestParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device asking for its ads.
 */
public class GetAdsParams implements RequestParams {

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("device_id", DeviceProperties.getAndroidId(KiboApp.getInstance()));
            result.put("os", "android");
        } catch (JSONException e) {
            AppLog.logError("GetAdsParams", e);
        }
        return result;
    }
}
