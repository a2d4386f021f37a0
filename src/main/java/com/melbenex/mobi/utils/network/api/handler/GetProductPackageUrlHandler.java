/*
 * Reads "download_status" and "package_url" from the reply and passes both to the listener carried
 * in the request params. It returns true once the listener has been called. A missing field is
 * logged, the listener is not called, and false is returned; the request-end marker is added
 * either way.
 */
package com.melbenex.mobi.utils.network.api.handler;

import com.sdk.api.AppRightApi;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.network.api.params.GetProductsUrlParams;
import com.melbenex.mobi.utils.network.base.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProductPackageUrlHandler implements ResponseHandler<GetProductsUrlParams> {

    @Override
    public boolean handleResponse(JSONObject aJson, GetProductsUrlParams aParams, String requestName) {
        boolean result = false;
        try {
            String jStatus = aJson.getString("download_status");
            String jPackageUrl = aJson.getString("package_url");
            // Called only after both fields are read, so the listener never receives just one of
            // them.
            aParams.getListener().onPackageUrl(jStatus, jPackageUrl);
            result = true;
        } catch (JSONException e) {
            LoggerProvider.getLogger().error(requestName, requestName + " -> JSONException " + e.getMessage());
            AppLog.logException("GetProductPackageUrlHandler", e);
        }
        AppRightApi.addMarker(KiboApp.getInstance().getResources().getString(AppResources.StringResourceIds.syrotor_appright_marker_json_request_end) + " GetProductPackageUrlHandler");
        return result;
    }
}
