/*
 * Requests the marketing model for this device from a URL held in cached preferences rather than
 * one from UrlBuilder. Each error hook logs, runs onRetry and posts a sticky
 * "fire_get_marketing_model" BusEventAction. isRetry, separate from the base retry flag, chooses
 * which AppUtils scheduling call onRetry makes.
 */
package com.melbenex.mobi.utils.network.api;

import android.util.Log;

import com.android.volley.VolleyError;
import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventAction;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.DeviceProperties;
import com.melbenex.mobi.utils.network.api.handler.GetMarketingModelHandler;
import com.melbenex.mobi.utils.network.api.params.GetMarketingModelParams;
import com.melbenex.mobi.utils.network.base.JsonBaseRequest;

public class GetMarketingModelRequest extends
        JsonBaseRequest<GetMarketingModelParams> {

    private boolean isRetry;

    public GetMarketingModelRequest(boolean aIsRetry) {
        super(new GetMarketingModelParams(), new GetMarketingModelHandler());
        isRetry = aIsRetry;
    }

    @Override
    protected String getUrl() {
        // The preference "urlGetMarketingModel" falls back to a built-in default, and the Android
        // ID is appended directly; baseUrl is not used.
        String getMarketingModelUrl = CachedPreferences.INSTANCE.getString("urlGetMarketingModel", "https://api.keyboard-backend.example/u/v1/udm/") + DeviceProperties.getAndroidId(KiboApp.getInstance());
        Log.d("AAA_mm", "JsonRequestGetMarketingModel getMarketingModelUrl = " + getMarketingModelUrl);
        return getMarketingModelUrl;
    }

    /**
     * For an error with a body, the base listener calls onVolleyError first and then this method,
     * so onRetry runs twice and two sticky events are posted for one failure.
     */
    @Override
    protected void onErrorBody(String aJsonString, VolleyError aVolleyError) {
        Log.d("AAA_mm", "JsonRequestGetMarketingModel onERRORResponse aJsonString = "
                + aJsonString + ", aVolleyError=" + aVolleyError.getMessage());
        AppLog.logError("JsonRequestGetMarketingModel onERRORResponse aJsonString = "
                + aJsonString + ", aVolleyError=" + aVolleyError.getMessage());
        onRetry();
        super.onErrorBody(aJsonString, aVolleyError);
        Bus.getInstance().postSticky(new BusEventAction("fire_get_marketing_model"));
    }

    @Override
    protected void onVolleyError(VolleyError aVolleyError) {
        Log.d("AAA_mm", "JsonRequestGetMarketingModel onERRORResponse , aVolleyError="
                + aVolleyError.getMessage());
        AppLog.logError("JsonRequestGetMarketingModel onERRORResponse , aVolleyError="
                + aVolleyError.getMessage());
        onRetry();
        super.onVolleyError(aVolleyError);
        Bus.getInstance().postSticky(new BusEventAction("fire_get_marketing_model"));
    }

    @Override
    protected void onRetry() {
        Log.d("AAA_mm", "JsonRequestGetMarketingModel retry isRetry = " + isRetry);
        if (isRetry) {
            Log.d("AAA_mm", "JsonRequestGetMarketingModel retry startScheduleMarketingModelFiles isRetry = " + isRetry);
            AppUtils.scheduleMarketingModelFiles("fire_get_marketing_model", true);
        } else {
            Log.d("AAA_mm", "JsonRequestGetMarketingModel retry retryMarketingModel isRetry = " + isRetry);
            AppUtils.retryMarketingModel("fire_get_marketing_model", true);
        }
    }
}
