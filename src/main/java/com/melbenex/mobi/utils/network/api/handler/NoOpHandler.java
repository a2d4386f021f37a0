/*
 * Accepts any add-user-details reply without reading it and always returns true, adding no
 * request-end marker.
 */
package com.melbenex.mobi.utils.network.api.handler;

import com.melbenex.mobi.utils.network.api.params.AddUserDetailsParams;
import com.melbenex.mobi.utils.network.base.ResponseHandler;

import org.json.JSONObject;

public class NoOpHandler implements ResponseHandler<AddUserDetailsParams> {
    @Override
    public boolean handleResponse(JSONObject aJson, AddUserDetailsParams params, String aName) {
        return true;
    }
}
