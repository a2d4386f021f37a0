/*
 * Replaces the locally held ads with those in the reply's "ads" array. Stored ads are cleared,
 * each element is parsed, and each ad the parser returns is saved, after which a saved-ads event
 * is posted. On success the fetch time is stored and true is returned. A JSON error is logged and
 * yields false, and the request-end marker is added either way.
 */
package com.melbenex.mobi.utils.network.api.handler;

import com.sdk.api.AppRightApi;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventAdsSaved;
import com.melbenex.mobi.classes.ads.AdParser;
import com.melbenex.mobi.classes.ads.BaseAd;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.network.api.params.GetAdsParams;
import com.melbenex.mobi.utils.network.base.ResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAdsHandler implements ResponseHandler<GetAdsParams> {

    @Override
    public boolean handleResponse(JSONObject aJson, GetAdsParams aParams, String requestName) {
        boolean result = false;
        try {
            JSONArray adArray = aJson.getJSONArray("ads");

            if (adArray != null) {
                // Clearing comes before parsing, so a JSONException on a later element leaves only
                // the ads saved before it, and no saved-ads event is posted.
                AdManager.getInstance().clearAds();
                for (int i = 0; i < adArray.length(); i++) {
                    JSONObject adObj = adArray.getJSONObject(i);

                    BaseAd ad = AdParser.parse(adObj);
                    // A null from the parser skips that element without failing the rest of the
                    // reply.
                    if (ad != null) {
                        ad.save();
                    }
                }

                Bus.getInstance().post(new BusEventAdsSaved());
            }
            result = true;

            // Stored only after every ad parsed, as milliseconds since the epoch.
            CachedPreferences.INSTANCE.getEditor().putLong("prefs_last_get_ads_time",
                System.currentTimeMillis());
        } catch (JSONException e) {
            AppLog.logException("GetAdsHandler", e);
        }

        AppRightApi.addMarker(KiboApp.getInstance().getResources().getString(AppResources.StringResourceIds.syrotor_appright_marker_json_request_end) + " GetAdsHandler");
        return result;
    }
}
