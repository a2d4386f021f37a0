/*
 * Parses the "sources" array and saves each element as a CSource with its "time", which is 0 when
 * absent. It then posts a SourcesUpdatedEvent naming the current process. storeSources is shared
 * with GetUpdatedSourceHandler, and it adds the end marker whether parsing succeeded or not.
 */
package com.melbenex.mobi.utils.network.api.handler;

import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.classes.source.CSource;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.network.api.params.GetSourcesParams;
import com.melbenex.mobi.utils.network.base.ResponseHandler;
import com.sdk.api.AppRightApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the sources of the answer and tells every process's SourceList to reload.
 */
public class GetSourcesHandler implements ResponseHandler<GetSourcesParams> {

    @Override
    public boolean handleResponse(JSONObject aJson, GetSourcesParams params, String requestName) {
        return storeSources(aJson, requestName);
    }

    static boolean storeSources(JSONObject aJson, String requestName) {
        boolean result = false;
        try {
            // A missing or non-array "sources" throws, so nothing is saved, no event is posted and
            // the result is false.
            JSONArray sources = aJson.getJSONArray("sources");
            for (int i = 0; i < sources.length(); i++) {
                JSONObject source = sources.getJSONObject(i);
                // If a later element throws, the earlier sources stay saved, the rest are skipped
                // and no event is posted.
                AdManager.getInstance().saveSource(new CSource(source), source.optLong("time"));
            }
            Bus.getInstance().post(new SourcesUpdatedEvent(KiboApp.getInstance().getKiboProcessName()));
            // Reached only after every source is saved and the event is posted.
            result = true;
        } catch (JSONException e) {
            AppLog.logException(requestName, e);
        }
        // Runs on both the success and the failure path.
        AppRightApi.addMarker(KiboApp.getInstance().getResources().getString(AppResources.StringResourceIds.syrotor_appright_marker_json_request_end) + " " + requestName);
        return result;
    }
}
