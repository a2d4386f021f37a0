/*
 * Sends a body that lists each pending ad with its parsed appearances and the device id. The
 * response handler passes exactly the list that was sent to AdManager.setAdsSent and reports
 * success for any reply that reaches it. The URL is the statistics operation's URL with the
 * inherited baseUrl appended.
 */
package com.melbenex.mobi.utils.network.ads.tracking;

import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.Operation;
import com.melbenex.mobi.core.UrlBuilder;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.DeviceProperties;
import com.melbenex.mobi.utils.network.base.JsonBaseRequest;
import com.melbenex.mobi.utils.network.base.RequestParams;
import com.melbenex.mobi.utils.network.base.ResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Sends the ads' statistics that the server has not had yet; once it has them, they are no longer
 * pending.
 */
public class AdsSendRequest extends JsonBaseRequest<AdsSendRequest.Params> {

    public AdsSendRequest(ArrayList<AdData> ads) {
        super(new Params(ads), new ResponseHandler<Params>() {
            @Override
            public boolean handleResponse(JSONObject aJson, Params params, String requestName) {
                // Uses params.ads, the list that was sent, not whatever AdManager holds when the
                // reply arrives.
                AdManager.getInstance().setAdsSent(params.ads);
                // The contents of aJson are never checked.
                return true;
            }
        });
    }

    @Override
    protected String getUrl() {
        // Order matters: the operation URL comes first, then baseUrl.
        return UrlBuilder.buildUrl(Operation.OPER_UPDATE_ADS_STATISTICS) + baseUrl;
    }

    public static class Params implements RequestParams {
        private final ArrayList<AdData> ads;

        Params(ArrayList<AdData> ads) {
            this.ads = ads;
        }

        @Override
        public JSONObject toJson() {
            JSONObject result = new JSONObject();
            try {
                JSONArray statistics = new JSONArray();
                for (AdData ad : ads) {
                    // A malformed appearances string throws here, and the catch then returns an
                    // empty object. "device_id" and "ads" are put only after the loop.
                    statistics.put(new JSONObject().put("ad_id", ad.getAdId()).put("appearances", new JSONObject(ad.getAppearances())));
                }
                // The resulting body looks like
                // {"device_id":…,"ads":[{"ad_id":"7","appearances":{…}}]}.
                result.put("device_id", DeviceProperties.getAndroidId(KiboApp.getInstance()));
                result.put("ads", statistics);
            } catch (JSONException e) {
                AppLog.logError("AdsSendParams", e);
            }
            return result;
        }
    }
}
