/*
 * Posts a mail address, OS name and retry value to add a user, with AddUsersHandler processing a
 * valid reply. On an error body it posts a sticky BusEventAddUser(false, reason) and then calls
 * onRetry, which passes the app context to AppUtils.resetEmail.
 */
package com.melbenex.mobi.utils.network.api;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventAddUser;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.Operation;
import com.melbenex.mobi.core.UrlBuilder;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.network.api.handler.AddUsersHandler;
import com.melbenex.mobi.utils.network.api.params.AddUserParams;
import com.melbenex.mobi.utils.network.base.JsonBaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper class for add user json request.
 */
public class AddUserRequest extends JsonBaseRequest<AddUserParams> {

	/**
	 * Default constructor.
	 * 
	 * @param aMailAddress
	 *            user's mail address
	 */
	public AddUserRequest(String aMailAddress, String aOsName, int aRetry) {
		super(new AddUserParams(aMailAddress, aOsName, aRetry),
				new AddUsersHandler());
	}

	@Override
	protected String getUrl() {
		return UrlBuilder.buildUrl(Operation.OPER_ADD_USER) + baseUrl;
	}

	@Override
	protected void onEmptyResponse() {
		// send() calls this when the params produce no JSON, so no request is enqueued.
		Toast toast = Toast
				.makeText(
						KiboApp.getInstance(),
						"User's mail address provided is null or empty, user wasn't added",
						Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	protected void onErrorBody(String aJsonString, VolleyError aVolleyError) {
		try {
			if (aJsonString != null) {
				JSONObject jsonResponse = new JSONObject(aJsonString);
				if (jsonResponse != null && !jsonResponse.isNull("description")) {
					String description = jsonResponse
							.getString("description");
					// Example: for "KIBO API ERROR: Invalid address" the prefix is 15 characters,
					// so the cut starts at index 16 and the reason is "Invalid address".
					if (description.contains("KIBO API ERROR:")) {
						// + 1 skips the character following the prefix
						final String reason = description.substring(
								"KIBO API ERROR:".length() + 1,
								description.length());
						Bus.getInstance().postSticky(
								new BusEventAddUser(false, reason));
					} else {
						Bus.getInstance().postSticky(new BusEventAddUser(false, description));
					}
				} else {
					// Valid JSON without a description still posts a failure event with a generic
					// reason.
					Bus.getInstance().postSticky(new BusEventAddUser(false, "Network Error"));
				}
			} else if (aVolleyError != null && aVolleyError.getMessage() != null) {
				Bus.getInstance().postSticky(
						new BusEventAddUser(false, aVolleyError.getMessage()));
			} else {
				Bus.getInstance().postSticky(
						new BusEventAddUser(false, "Network Error"));
			}
		} catch (JSONException e) {
			// A body that is not JSON, such as an error page, is a failure too.
			AppLog.logError("JsonRequestAddUser", e);
			Bus.getInstance().postSticky(new BusEventAddUser(false, "Network Error"));
		}
		// Runs after every branch, including the JSONException one, whatever the retry flag is.
		onRetry();
	}

	@Override
	public void onRetry() {
		AppUtils.resetEmail(context);
	}
}
