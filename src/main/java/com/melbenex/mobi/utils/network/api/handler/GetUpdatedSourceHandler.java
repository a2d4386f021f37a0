/*
 * Delegates to GetSourcesHandler.storeSources, so an updated-sources reply is saved, announced and
 * marked in the same way, and fails in the same way when "sources" is missing.
 */
package com.melbenex.mobi.utils.network.api.handler;

import com.melbenex.mobi.utils.network.api.params.GetUpdatedSourceParams;
import com.melbenex.mobi.utils.network.base.ResponseHandler;

import org.json.JSONObject;

/**
 * Stores the sources that the device lacked, as GetSourcesHandler stores all of them.
 */
public class GetUpdatedSourceHandler implements ResponseHandler<GetUpdatedSourceParams> {

    @Override
    public boolean handleResponse(JSONObject aJson, GetUpdatedSourceParams params, String requestName) {
        return GetSourcesHandler.storeSources(aJson, requestName);
    }
}
