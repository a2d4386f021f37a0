package com.melbenex.mobi.utils.network.api;

import com.android.volley.VolleyError;
import com.melbenex.mobi.classes.news.NewsManager;
import com.melbenex.mobi.core.Operation;
import com.melbenex.mobi.core.UrlBuilder;
import com.melbenex.mobi.utils.network.api.handler.GetNewsHandler;
import com.melbenex.mobi.utils.network.api.params.GetNewsParams;
import com.melbenex.mobi.utils.network.base.JsonBaseRequest;

import java.util.HashMap;

/**
 * Wrapper class for news versions check.
 * <p/>
 * It extends {@link JsonBaseRequest} and provides it with specific
 * parameters for news version check.
 */
public class GetNewsRequest extends JsonBaseRequest<GetNewsParams> {

	/**
	 * Default constructor.
	 *
	 * @param aVersions - map containing names and corresponding version numbers,
	 *                  for which the version check/update is made.
	 */
	public GetNewsRequest(HashMap<String, Long> aVersions) {
		// The map of names to version numbers is only passed to the params.
		super(new GetNewsParams(aVersions), new GetNewsHandler());
	}

	@Override
	protected String getUrl() {
		return UrlBuilder.buildUrl(Operation.OPER_GET_NEWS) + baseUrl;
	}

	@Override
	protected void onVolleyError(VolleyError aVolleyError) {
		// Every Volley error makes the news manager reload. super is not called, and the base hook
		// is empty.
		NewsManager.getInstance().reload();
	}
}
