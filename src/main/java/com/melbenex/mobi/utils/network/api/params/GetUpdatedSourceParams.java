package com.melbenex.mobi.utils.network.api.params;

import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.DeviceProperties;
import com.melbenex.mobi.utils.network.base.RequestParams;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sources that the device lacks, with its channels.
 */
public class GetUpdatedSourceParams implements RequestParams {
    private final HashMap<String, Long> versions;
    private final ArrayList<Integer> ids;

    public GetUpdatedSourceParams(HashMap<String, Long> aVersions, ArrayList<Integer> aIds) {
        versions = aVersions;
        ids = aIds;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("device_id", DeviceProperties.getAndroidId(KiboApp.getInstance()));
            result.put("os", "android");
            result.put("channels", new JSONObject(versions));
            result.put("source_ids", new JSONArray(ids));
        } catch (JSONException e) {
            AppLog.logError("GetUpdatedSourceParams", e);
        }
        return result;
    }
}
