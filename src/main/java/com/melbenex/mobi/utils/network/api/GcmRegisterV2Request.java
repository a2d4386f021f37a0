package com.melbenex.mobi.utils.network.api;

import com.melbenex.mobi.core.Operation;
import com.melbenex.mobi.core.UrlBuilder;
import com.melbenex.mobi.utils.network.api.handler.GcmRegistrationHandler;
import com.melbenex.mobi.utils.network.api.params.GcmRegisterV2Params;
import com.melbenex.mobi.utils.network.base.JsonBaseRequest;

/**
 * Derivative of {@link JsonBaseRequest} used for GCM registration.
 * It extends {@link JsonBaseRequest} and implements specific URL generation,
 * providing it with specific parameters for this request.
 */
public class GcmRegisterV2Request extends JsonBaseRequest<GcmRegisterV2Params> {

    /**
     * Default constructor.
     * Creates corresponding parameter instance, and attached it to JSON request object.
     */
    public GcmRegisterV2Request() {
        // Uses GcmRegisterV2Params and GcmRegistrationHandler against the same endpoint as
        // GcmRegisterRequest.
        super(new GcmRegisterV2Params(), new GcmRegistrationHandler());
    }

    @Override
    protected String getUrl() {
        // Same operation as GcmRegisterRequest, with the process name appended.
        return UrlBuilder.buildUrl(Operation.OPER_GCM_REGISTER) + baseUrl;
    }
}
