package com.melbenex.mobi.utils.network.api.params;

import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.network.base.RequestParams;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device and the channels that it registers for.
 */
public class RegistrationParameters implements RequestParams {
    private final String deviceId;
    private final String[] channels;

    public RegistrationParameters(String aDeviceId, String[] aChannels) {
        deviceId = aDeviceId;
        channels = aChannels;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("device_id", deviceId);
            result.put("channels", new JSONArray(Arrays.asList(channels)));
            result.put("os", "android");
        } catch (JSONException e) {
            AppLog.logError("RegistrationParameters", e);
        }
        return result;
    }
}
