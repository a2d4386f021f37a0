/*
 * Posts the user's email account details through JsonBaseRequest with NoOpHandler, and on an error
 * body only logs the server's description.
 */
package com.melbenex.mobi.utils.network.api;

import com.android.volley.VolleyError;
import com.melbenex.mobi.core.Operation;
import com.melbenex.mobi.core.UrlBuilder;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.EmailAccounts;
import com.melbenex.mobi.utils.network.api.handler.NoOpHandler;
import com.melbenex.mobi.utils.network.api.params.AddUserDetailsParams;
import com.melbenex.mobi.utils.network.base.JsonBaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper class for add user details json request.
 */
public class AddUserDetailsRequest extends
		JsonBaseRequest<AddUserDetailsParams> {

	/**
	 * Default constructor.
	 * 
	 * @param aAccounts
	 *            user details' info
	 */
	public AddUserDetailsRequest(EmailAccounts aAccounts) {
		super(new AddUserDetailsParams(aAccounts), new NoOpHandler());
	}

	@Override
	protected String getUrl() {
		return UrlBuilder.buildUrl(Operation.OPER_ADD_USER_DETAILS) + baseUrl;
	}

	/**
	 * Left empty, so when the params give no JSON, send() enqueues nothing and reports nothing.
	 */
	@Override
	protected void onEmptyResponse() {
	}

	@Override
	protected void onErrorBody(String aJsonString, VolleyError aVolleyError) {
		try {
			// The description is logged only when the body parses as JSON and has a non-null
			// description; a body that is not JSON is logged as an error instead.
			if (aJsonString != null) {
				JSONObject jsonResponse = new JSONObject(aJsonString);
				if (jsonResponse != null && !jsonResponse.isNull("description")) {
					String error = jsonResponse.getString("description");
					AppLog.logInfo(error);
				}
			}
		} catch (JSONException e) {
			AppLog.logError("JsonRequestAddUserDetails", e);
		}
		onRetry();
	}

	/**
	 * Empty, so neither the call from onErrorBody nor send() going offline with retry set does
	 * anything further.
	 */
	@Override
	public void onRetry() {
	}
}
