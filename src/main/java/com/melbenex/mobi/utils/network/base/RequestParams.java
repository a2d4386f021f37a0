package com.melbenex.mobi.utils.network.base;

import org.json.JSONObject;

/**
 * General interface for request's parameters. Params that are used by non-get request are put in JSON object
 * and sent over to server
 */
public interface RequestParams {

    /**
     * Convert request's params themselves in json format that can be sent to server
     * @return json consisting of inner params that are ready to be sent by request
     */
    JSONObject toJson();
}
