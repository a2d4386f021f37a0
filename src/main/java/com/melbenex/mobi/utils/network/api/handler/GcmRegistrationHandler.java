/*
 * Records the "status" field of a GCM registration reply under "gsm_status_response" in cached
 * preferences and logs it. A reply lacking it only has its stack trace printed. The request-end
 * marker follows in either case, and the method returns false every time.
 */
package com.melbenex.mobi.utils.network.api.handler;

import android.util.Log;

import com.sdk.api.AppRightApi;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.utils.network.api.params.GcmRegisterV2Params;
import com.melbenex.mobi.utils.network.base.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmRegistrationHandler implements ResponseHandler<GcmRegisterV2Params> {


    /**
     * Suffix used in the request-end marker text.
     */
    private static String handlerName = "GCMRegistrationHandler";

    @Override
    public boolean handleResponse(JSONObject aJson, GcmRegisterV2Params params, String name) {
        try {
            // On a JSONException nothing is written, so a previously stored status remains.
            final String jStatus = aJson.getString("status");
            CachedPreferences.INSTANCE.getEditor().putString("gsm_status_response", jStatus);
            Log.d("CHECK_GCM", "GCMRegistrationHandler: status: " + jStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppRightApi.addMarker(KiboApp.getInstance().getResources().getString(AppResources.StringResourceIds.syrotor_appright_marker_json_request_end) + " " + handlerName);
        return false;
    }
}
