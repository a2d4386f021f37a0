/*
 * Stores the "status" string of an advertising-id registration reply in cached preferences and
 * logs it. A reply without a status only has its stack trace printed. The request-end marker is
 * added in both cases, and false is returned whatever the reply held.
 */
package com.melbenex.mobi.utils.network.api.handler;

import android.util.Log;

import com.sdk.api.AppRightApi;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.utils.network.api.params.GcmRegisterParams;
import com.melbenex.mobi.utils.network.base.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisingIdRegistrationHandler implements ResponseHandler<GcmRegisterParams> {

    /**
     * Appended to the request-end marker text.
     */
    private static String handlerName = "AdvertisingIDRegistrationHandler";

    @Override
    public boolean handleResponse(JSONObject aJson, GcmRegisterParams params, String name) {
        try {
            // getString throws when "status" is absent, so the stored preference keeps whatever
            // value it had before.
            final String jStatus = aJson.getString("status");
            CachedPreferences.INSTANCE.getEditor().putString("advertising_id_status_response", jStatus);
            Log.d("CHECK_ADVERTISING_ID", "AdvertisingIDRegistrationHandler: status: " + jStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppRightApi.addMarker(KiboApp.getInstance().getResources().getString(AppResources.StringResourceIds.syrotor_appright_marker_json_request_end) + " " + handlerName);
        return false;
    }
}
