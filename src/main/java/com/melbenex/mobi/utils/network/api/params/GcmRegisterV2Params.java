package com.melbenex.mobi.utils.network.api.params;

import com.melbenex.mobi.core.KiboApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's push registration id.
 */
public class GcmRegisterV2Params extends DeviceParams {
    @Override
    protected void addTo(JSONObject body) throws JSONException {
        body.put("gcm_id", KiboApp.getInstance().getGcmRegistrationId());
    }
}
