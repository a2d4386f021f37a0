package com.melbenex.mobi.utils.network.language.params;

import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.languages.AppConfig;
import com.melbenex.mobi.utils.network.base.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Params holder class for {@link GetLanguagesRequest}.
 * The class doesn't use group of params, but individual
 * params are got directly.
 */
public class GetLanguagesParams implements RequestParams {

	private String format;
	private String brand;

	public GetLanguagesParams(String aFormat, String aBrand) {
		format = aFormat;
		brand = aBrand;
	}

	@Override
	public JSONObject toJson() {
		// toJson() never returns null, so onEmptyResponse() cannot fire for this request. A failed
		// put is only logged and a partial object is returned.
		JSONObject result = new JSONObject();
		try {
			result.put("format", format);
			// The API version is fixed at 2 for every request.
			result.put("api_version", 2);
			result.put("brand", brand);
			result.put("isTest", AppConfig.isTest);
			result.put("os", "android");
		} catch (JSONException e) {
			AppLog.logError("GetLanguagesParameters", e);
		}
		return result;
	}
}
