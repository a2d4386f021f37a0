package com.melbenex.mobi.utils.network.api.params;

import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.DeviceProperties;
import com.melbenex.mobi.utils.network.base.RequestParams;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per channel, the time of the newest news item that the device has.
 */
public class GetNewsParams implements RequestParams {
    private final HashMap<String, Long> versions;

    public GetNewsParams(HashMap<String, Long> aVersions) {
        versions = aVersions;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("device_id", DeviceProperties.getAndroidId(KiboApp.getInstance()));
            result.put("os", "android");
            result.put("channels", new JSONObject(versions));
        } catch (JSONException e) {
            AppLog.logError("GetNewsParams", e);
        }
        return result;
    }
}
