/*
 * Posts a registration id and channel array with RegistrationHandler, and retries by calling
 * AppUtils.retryRegistration with the app instance.
 */
package com.melbenex.mobi.utils.network.api;

import com.android.volley.VolleyError;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.Operation;
import com.melbenex.mobi.core.UrlBuilder;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.network.api.handler.RegistrationHandler;
import com.melbenex.mobi.utils.network.api.params.RegistrationParameters;
import com.melbenex.mobi.utils.network.base.JsonBaseRequest;

/**
 * Wrapper for registration json request.
 * <p/>
 * It extends {@link JsonBaseRequest} and provides it with specific
 * parameters for this request.
 */
public class RegistrationRequest extends
        JsonBaseRequest<RegistrationParameters> {

    /**
     * Default constructor.
     */
    public RegistrationRequest(String aId, String[] aChan) {
        super(new RegistrationParameters(aId, aChan), new RegistrationHandler());
    }

    @Override
    protected String getUrl() {
        return UrlBuilder.buildUrl(Operation.OPER_REGISTER) + baseUrl;
    }

    @Override
    protected void onVolleyError(VolleyError aVolleyError) {
        // The error is always logged, but onRetry runs only after setRetry(true); the base
        // listener then still calls onErrorBody, the empty base hook.
        AppLog.logError("JsonRequestRegistration", aVolleyError);
        if (retry) {
            onRetry();
        }
    }

    @Override
    protected void onRetry() {
        KiboApp app = KiboApp.getInstance();
        AppUtils.retryRegistration(app);
    }
}
