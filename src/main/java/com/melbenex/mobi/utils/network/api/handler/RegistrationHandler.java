/*
 * Reads "registered" from the reply. Only a positive value stores the channel id, which is 0 when
 * absent, and the registration time through the preferences editor, then starts the configuration
 * request.
 */
package com.melbenex.mobi.utils.network.api.handler;

import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.network.api.params.RegistrationParameters;
import com.melbenex.mobi.utils.network.base.ResponseHandler;
import com.sdk.api.AppRightApi;

import org.json.JSONObject;

/**
 * Marks the device registered (the time of its registration), keeps the channel that the server
 * gave it and goes on to ask for the configuration. An answer without a registration time fails,
 * and the request retries.
 */
public class RegistrationHandler implements ResponseHandler<RegistrationParameters> {

    @Override
    public boolean handleResponse(JSONObject aJson, RegistrationParameters params, String requestName) {
        // A missing or unparsable value gives 0, so {"registered":"abc"} counts as a failure.
        long registered = aJson.optLong("registered", 0);
        if (registered > 0) {
            CachedPreferences.INSTANCE.getEditor()
                    .putLong("channel_id", aJson.optLong("channel_id", 0))
                    .putLong("kibo_app_registered", registered);
            AppUtils.startGetConfiguration(KiboApp.getInstance());
        }
        // The marker is added whether registration succeeded or not.
        AppRightApi.addMarker(KiboApp.getInstance().getResources().getString(AppResources.StringResourceIds.syrotor_appright_marker_json_request_end) + " RegistrationHandler");
        // Any positive time succeeds; 0 or a negative value fails.
        return registered > 0;
    }
}
