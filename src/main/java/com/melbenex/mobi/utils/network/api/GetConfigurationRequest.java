/*
 * Posts a configuration request for a region, with GetConfigurationHandler processing a valid
 * reply and the base's empty error and retry hooks.
 */
package com.melbenex.mobi.utils.network.api;

import com.melbenex.mobi.core.Operation;
import com.melbenex.mobi.core.UrlBuilder;
import com.melbenex.mobi.utils.network.api.handler.GetConfigurationHandler;
import com.melbenex.mobi.utils.network.api.params.GetConfigurationParams;
import com.melbenex.mobi.utils.network.base.JsonBaseRequest;

public class GetConfigurationRequest extends
        JsonBaseRequest<GetConfigurationParams> {

    public GetConfigurationRequest(String aRegion) {
        super(new GetConfigurationParams(aRegion), new GetConfigurationHandler());
    }

    @Override
    protected String getUrl() {
        // The operation URL is followed by baseUrl, read from the app in the base constructor.
        return UrlBuilder.buildUrl(Operation.OPER_GET_CONFIGURATION) + baseUrl;
    }
}
