package com.melbenex.mobi.utils.network.base;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sdk.api.AppRightApi;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.network.ClientInfo;
import com.melbenex.mobi.utils.network.ConnectivityHelper;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper class for basic json non-get requests using volley's json object requests.
 * Provides base implementation for sending requests to server, and abstract functions
 * for generating url, executing handler and generating json object to be sent.
 * Implementation of this class should provide method to hold actual data necessary for the request to be processed,
 * and also one or several request handlers responsible for processing of responses for this request.
 * Handler is meant to receive ungrouped params with methods whose name reflect their purpose.
 *
 * @param <ParamsType> - Type implementing RequestParams interface, that are responsible for providing inner parameters
 *                     as json object
 */
public abstract class JsonBaseRequest<ParamsType extends RequestParams> {
    /**
     * Every field below is set only when the constructor receives non-null params; with null
     * params they keep their defaults (null references, retry false).
     */
    protected KiboApp context;
    protected String baseUrl;
    protected ResponseHandler<ParamsType> responseHandler;
    protected ParamsType params;
    protected boolean retry;

    /**
     * Base constructor.
     *
     * @param aParams          - params to be sent in the request
     * @param aResponseHandler - handler responsible for parsing response for request
     */
    protected JsonBaseRequest(ParamsType aParams, ResponseHandler<ParamsType> aResponseHandler) {
        if (aParams != null) {
            context = KiboApp.getInstance();
            params = aParams;
            responseHandler = aResponseHandler;
            retry = false;
            // Subclasses append baseUrl, the process name, to the operation URL in getUrl();
            // GetAdsRequest and GetMarketingModelRequest do not use it.
            baseUrl = context.getKiboProcessName();
        }
    }

    /**
     * Get url of with which the connection will be carried out
     *
     * @return url by which server can be reached
     */
    protected abstract String getUrl();

    /**
     * Called when the params produce no json object to be sent.
     */
    protected void onEmptyResponse() {

    }

    /**
     * Called upon error response that carries a body.
     *
     * @param aJsonString  - body of the error response
     * @param aVolleyError - volley network error
     */
    protected void onErrorBody(String aJsonString, VolleyError aVolleyError) {

    }

    /**
     * Called upon error response.
     *
     * @param aVolleyError - volley network error
     */
    protected void onVolleyError(VolleyError aVolleyError) {

    }

    /**
     * Called in case this requires retry. It must be overriden based on retry parameter being true
     */
    protected void onRetry() {
    }

    /**
     * Set flag indicating if request should be retried upon error (unsuccessful response from server).
     * Retry happens only when this flag is true and onRetry() is implemented.
     *
     * @param aShouldRetry - true if request needs to be retried in case of failure, otherwise false.
     */
    public JsonBaseRequest setRetry(boolean aShouldRetry) {
        // Returns this so calls can be chained, e.g. new GetAdsRequest().setRetry(true).send().
        retry = aShouldRetry;
        return this;
    }

    /**
     * Execute request by API.
     * <p/>
     * The method performs these steps:
     * <ul>
     * <li>Refresh connectivity</li>
     * <li>Checks connectivity</li>
     * <li>Build json object to be sent to server, based on inner parameters</li>
     * <li>Enqueue built {@link JsonObjectRequest} to volley queue</li>
     * </ul>
     *
     * @return true if there was connectivity to send the request, otherwise false
     */
    public boolean send() {
        boolean result = false;
        // Connectivity is refreshed first, so the check below runs against the refreshed state.
        ConnectivityHelper.refresh();
        if (ConnectivityHelper.isConnected()) {
            // A null result means nothing is enqueued; onEmptyResponse() runs instead.
            JSONObject jsonObject = buildParams(params);
            if (jsonObject != null) {
                logJsonRequest(jsonObject);
                enqueueRequest(jsonObject, params, responseHandler);
            } else {
                onEmptyResponse();
            }
            // True whenever connected, even if nothing was enqueued. The value reports
            // connectivity only, not the server's answer.
            result = true;
            // The start marker is added on both the enqueued and the empty path.
            AppRightApi.addMarker(context.getResources().getString(AppResources.StringResourceIds.syrotor_appright_marker_json_request_start) + " " + getRequestName());
        } else if (retry) {
            onRetry();
        }
        return result;
    }

    protected void logJsonRequest(JSONObject jsonObject) {
        try {
            // Logs the outgoing body, pretty-printed with an indent of 3. toString(int) can throw
            // JSONException, which is only logged.
            LoggerProvider.getLogger().debug(getRequestName(), getRequestName() + " -> JsonRequest: " + jsonObject.toString(3));
        } catch (JSONException e) {
            AppLog.logError("JsonBaseRequest", e);
        }
    }

    /**
     * Build json object to be send, with contained params
     *
     * @param aParams - inner params, that are meant to be put in final json
     * @return generated json object with contained inner params
     */
    private JSONObject buildParams(ParamsType aParams) {
        // May return null; send() handles that through onEmptyResponse().
        return aParams.toJson();
    }

    /**
     * Get actual request's name. Can be used for logging
     *
     * @return actual request's name
     */
    protected String getRequestName() {
        // Used as the log tag and marker suffix. An anonymous subclass yields an empty string.
        return getClass().getSimpleName();
    }

    /**
     * Enqueue json request with built object to be sent to server
     *
     * @param aJsonObj         - built json object to be sent as body
     * @param requestParams    - request params that will further be send to appropriate handler for further processing
     * @param aResponseHandler - handler responsible for processing actual response
     */
    private void enqueueRequest(final JSONObject aJsonObj, final ParamsType requestParams, final ResponseHandler aResponseHandler) {

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject aResponse) {
                final String connectedUsing = "connected using:" + new ClientInfo().getConnectionType();
                try {
                    LoggerProvider.getLogger().debug(
                            getRequestName(), getRequestName() + " -> onResponse -> JSON Response:\n "
                                    + aResponse.toString(3));

                    // A missing or null "status" drops the response: no handler, no log of an
                    // error, no retry.
                    if (!aResponse.isNull("status")) {
                        String status = aResponse.getString("status");
                        LoggerProvider.getLogger().debug(
                                getRequestName(), getRequestName() + " -> onResponse -> Response status: " + status);
                        // Only "valid" or "OK" (case-sensitive) reach the handler. "error" is only
                        // logged, and any other status is ignored, so neither triggers onRetry().
                        if (status.equals("valid") || status.equals("OK")) { // we got api response
                            dispatchHandler(aResponse, aResponseHandler, requestParams);
                        } else if (status.equals("error")) {
                            // Throws JSONException if "description" is absent; the catch below
                            // logs it.
                            String description = aResponse.getString("description");
                            LoggerProvider.getLogger().debug(
                                    getRequestName(), getRequestName() + " -> onResponse -> Response API error: " + description);
                            AppLog.logInfo(getRequestName() + connectedUsing + " -> onResponse -> Response API error: " + description);
                        }
                    }
                } catch (JSONException e) {
                    final String exceptionMessage = getRequestName() + " -> onResponse -> Response API JsonException: " + e.getMessage();
                    LoggerProvider.getLogger().debug(getRequestName(), exceptionMessage);
                    AppLog.logInfo(connectedUsing + exceptionMessage);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Runs first, for every error, including those without a response body.
                // onErrorBody() follows only when the checks below pass.
                onVolleyError(volleyError);
                final String connectedUsing = "connected using:" + new ClientInfo().getConnectionType();
                try {
                    // The body is decoded only when status data and headers are both present;
                    // otherwise onErrorBody() is skipped.
                    if (volleyError.networkResponse != null && volleyError.networkResponse.data != null
                            && volleyError.networkResponse.headers != null) {
                        // Volley takes the charset from Content-Type and falls back to ISO-8859-1
                        // when none is given.
                        String jsonString = new String(volleyError.networkResponse.data,
                                HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));
                        // Logged as "null" when the header is missing.
                        String serverId = volleyError.networkResponse.headers.get("Server-Id");
                        final String error = getRequestName() + connectedUsing + " -> onErrorResponse " + jsonString + "; Server-Id = " + serverId;
                        LoggerProvider.getLogger().debug(getRequestName(), error);
                        AppLog.logInfo(error);

                        onErrorBody(jsonString, volleyError);
                    }
                } catch (UnsupportedEncodingException e) {
                    LoggerProvider.getLogger().error(getRequestName(),
                            getRequestName() + " -> UnsupportedEncodingException -> Message: " + e.getMessage());
                    AppLog.logInfo(getRequestName() + connectedUsing + " -> UnsupportedEncodingException -> Message: " + e.getMessage());
                }
                // Logged for every error, whether or not a body was decoded.
                AppLog.logInfo(getRequestName() + connectedUsing + " -> onErrorResponse " + volleyError.toString());

            }
        };

        // Every request is a POST carrying the built JSON body.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, getUrl(),
                aJsonObj, responseListener, errorListener);

        // No retry happens here on failure; subclasses react through onVolleyError() or
        // onErrorBody().
        context.getVolleyQueue().add(request);
    }

    /**
     * Execute handler's response as separate runnable submitted to background thread executor.
     *
     * @param aJsonObj    - json object containing response
     * @param aHandler    - handler that will process the response
     * @param aParameters - request parameters, that response was generated for
     */
    private void dispatchHandler(final JSONObject aJsonObj, final ResponseHandler aHandler, final ParamsType aParameters) {
        // The handler runs on the app executor, not in the Volley listener, so work such as the
        // database writes in GetLanguagesHandler stays out of the listener.
        KiboApp.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // A false result leads to onRetry() only when the retry flag is set.
                if (!aHandler.handleResponse(aJsonObj, aParameters, getRequestName())) {
                    if (retry) {
                        onRetry();
                    }
                }
            }
        });
    }
}
