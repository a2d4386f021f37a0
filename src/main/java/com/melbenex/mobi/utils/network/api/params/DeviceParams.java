/*
 * Puts "device_id" and "os", then calls addTo for the subclass's members. A JSONException is
 * logged under the runtime class name, and whatever was put so far is returned.
 */
package com.melbenex.mobi.utils.network.api.params;

import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.DeviceProperties;
import com.melbenex.mobi.utils.network.base.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A body that names the device that sends it ("device_id", "os"), with what the request adds.
 */
public class DeviceParams implements RequestParams {

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("device_id", DeviceProperties.getAndroidId(KiboApp.getInstance()));
            result.put("os", "android");
            // Runs last, so a subclass that puts "device_id" or "os" overwrites them.
            addTo(result);
        } catch (JSONException e) {
            // getClass() gives the subclass's name, for example ChannelParams.
            AppLog.logError(getClass().getSimpleName(), e);
        }
        return result;
    }

    /**
     * Adds the request's own members.
     */
    protected void addTo(JSONObject body) throws JSONException {
    }
}
