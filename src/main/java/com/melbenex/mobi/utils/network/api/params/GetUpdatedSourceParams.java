package com.melbenex.mobi.utils.network.api.params;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The sources that the device lacks, with its channels.
 */
public class GetUpdatedSourceParams extends ChannelParams {
    private final ArrayList<Integer> ids;

    public GetUpdatedSourceParams(HashMap<String, Long> aVersions, ArrayList<Integer> aIds) {
        super(aVersions);
        ids = aIds;
    }

    @Override
    protected void addTo(JSONObject body) throws JSONException {
        super.addTo(body);
        body.put("source_ids", new JSONArray(ids));
    }
}
