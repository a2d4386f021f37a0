package com.melbenex.mobi.utils.network.api;

import com.melbenex.mobi.core.Operation;
import com.melbenex.mobi.core.UrlBuilder;
import com.melbenex.mobi.utils.network.api.handler.GetUpdatedSourceHandler;
import com.melbenex.mobi.utils.network.api.params.GetUpdatedSourceParams;
import com.melbenex.mobi.utils.network.base.JsonBaseRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wrapper for get updated source json request.
 * <p/>
 * It extends {@link JsonBaseRequest} and provides it with specific
 * parameters for this request.
 */
public class GetUpdatedSourceRequest extends
        JsonBaseRequest<GetUpdatedSourceParams> {

    /**
     * Default constructor.
     *
     * @param aVersions - pairs of source names and their old versions.
     * @param aIds - ids of the modified sources
     */
    public GetUpdatedSourceRequest(HashMap<String, Long> aVersions,
            ArrayList<Integer> aIds) {
        // Old versions and changed ids are only passed to the params.
        super(new GetUpdatedSourceParams(aVersions, aIds), new GetUpdatedSourceHandler());
    }
    
    @Override
    protected String getUrl() {
        // The process name is appended to the operation URL.
        return UrlBuilder.buildUrl(Operation.OPER_GET_UPDATED_SOURCE) + baseUrl;
    }
}
