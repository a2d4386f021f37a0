package com.melbenex.mobi.utils.network.api;

import com.melbenex.mobi.core.Operation;
import com.melbenex.mobi.core.UrlBuilder;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.network.api.handler.GetProductsStoreHandler;
import com.melbenex.mobi.utils.network.api.params.GetProductsParams;
import com.melbenex.mobi.utils.network.base.JsonBaseRequest;

/**
 * Wrapper class for products list request.
 */
public class GetProductsRequest extends JsonBaseRequest<GetProductsParams> {

	/**
	 * Default constructor.
	 * Creates instances of correspondent params for requesting, and attaches it to the base Json request object.
	 */
	public GetProductsRequest() {
		super(new GetProductsParams(), new GetProductsStoreHandler());
	}

	@Override
	protected String getUrl() {
		return UrlBuilder.buildUrl(Operation.OPER_GET_PRODUCTS) + baseUrl;
	}

	@Override
	protected void onRetry() {
		// Resets products when retry is set and either there is no connectivity or the handler
		// returns false.
		AppUtils.resetProducts();
	}
}
