/*
 * Posts a product version number and source info to get a product package URL, with
 * GetProductPackageUrlHandler processing a valid reply.
 */
package com.melbenex.mobi.utils.network.api;

import com.android.volley.VolleyError;
import com.melbenex.mobi.core.Operation;
import com.melbenex.mobi.core.UrlBuilder;
import com.melbenex.mobi.utils.network.api.handler.GetProductPackageUrlHandler;
import com.melbenex.mobi.utils.network.api.params.GetProductsUrlParams;
import com.melbenex.mobi.utils.network.api.params.ProductSourceInfo;
import com.melbenex.mobi.utils.network.base.JsonBaseRequest;

public class GetProductsUrlRequest extends
		JsonBaseRequest<GetProductsUrlParams> {

	public GetProductsUrlRequest(String aProductVersionNumber,
			ProductSourceInfo aSourceInfo) {
		super(new GetProductsUrlParams(aProductVersionNumber, aSourceInfo),
				new GetProductPackageUrlHandler());
	}

	@Override
	protected String getUrl() {
		return UrlBuilder.buildUrl(Operation.OPER_GET_PRODUCTS_URL) + baseUrl;
	}

	/**
	 * Both overrides only delegate to the base hooks, which are empty, so errors are only logged
	 * by the base listener and onRetry stays the base no-op.
	 */
	@Override
	protected void onVolleyError(VolleyError aVolleyError) {
		super.onVolleyError(aVolleyError);
	}

	@Override
	protected void onErrorBody(String aJsonString, VolleyError aVolleyError) {
		super.onErrorBody(aJsonString, aVolleyError);
	}
}
