package com.melbenex.mobi.utils.network.api;

import com.melbenex.mobi.core.Operation;
import com.melbenex.mobi.core.UrlBuilder;
import com.melbenex.mobi.utils.network.api.handler.GetSourcesHandler;
import com.melbenex.mobi.utils.network.api.params.GetSourcesParams;
import com.melbenex.mobi.utils.network.base.JsonBaseRequest;

import java.util.HashMap;

/**
 * Wrapper for get sources json request.
 * <p/>
 * It extends {@link JsonBaseRequest} and provides it with specific
 * parameters for this request.
 */
public class GetSourcesRequest extends JsonBaseRequest<GetSourcesParams> {

    /**
     * Default constructor.
     *
     * @param aVersions - pairs containing names of sources and corresponding version numbers,
     *                  for which the version check/update is made.
     * */
    public GetSourcesRequest(HashMap<String, Long> aVersions) {
        // The name-to-version pairs are only passed to the params.
        super(new GetSourcesParams(aVersions), new GetSourcesHandler());
    }

    @Override
    protected String getUrl() {
        // The process name is appended to the operation URL.
        return UrlBuilder.buildUrl(Operation.OPER_GET_SOURCES) + baseUrl;
    }
}
