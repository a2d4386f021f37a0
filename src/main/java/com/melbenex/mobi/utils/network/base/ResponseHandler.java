package com.melbenex.mobi.utils.network.base;

import org.json.JSONObject;

/**
 * Handler interface for network responses. Respective handler is executed by Json request's
 * object inside onResponse call.
 * @param <ParamsType> - params type that was sent by request, containing their actual information
 */
public interface ResponseHandler<ParamsType extends RequestParams> {

    /**
     * Handle actual response that was received from server
     * @param aResponse - received response
     * @param aRequestParams - params that were sent by request to server
     * @param aRequestName - actual name of the request, for logging purposes
     * @return true if response processing is successful, otherwise false
     */
    boolean handleResponse(JSONObject aResponse, ParamsType aRequestParams, String aRequestName);
}
