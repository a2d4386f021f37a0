/*
 * Sends a user's purchase transactions as a POST through JsonBaseRequest, with AddPurchaseHandler
 * parsing a valid reply. The same list reference goes to the params and is kept here so onRetry
 * can pass it to AppUtils.clearPurchases; an error response runs onRetry and then the base hook.
 */
package com.melbenex.mobi.utils.network.api;

import com.android.volley.VolleyError;
import com.melbenex.mobi.core.Operation;
import com.melbenex.mobi.core.UrlBuilder;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.network.api.handler.AddPurchaseHandler;
import com.melbenex.mobi.utils.network.api.params.AddPurchaseParams;
import com.melbenex.mobi.utils.network.api.params.PurchaseTransaction;
import com.melbenex.mobi.utils.network.base.JsonBaseRequest;

import java.util.List;

/**
 * Derivative of {@link JsonBaseRequest} used for purchase adding.
 * It extends {@link JsonBaseRequest} and implements specific URL generation,
 * providing it with specific parameters for this request.
 */
public class AddPurchaseRequest extends JsonBaseRequest<AddPurchaseParams> {

	private List<PurchaseTransaction> purchases;

	public AddPurchaseRequest(String userId,
			List<PurchaseTransaction> purchases, boolean aShouldRetry) {
		// aShouldRetry only goes into the params; the base retry flag stays false unless setRetry
		// is called.
		super(new AddPurchaseParams(userId, purchases, aShouldRetry),
				new AddPurchaseHandler());
		this.purchases = purchases;
	}

	@Override
	protected String getUrl() {
		return UrlBuilder.buildUrl(Operation.OPER_ADD_PURCHASE) + baseUrl;
	}

	@Override
	public void onVolleyError(VolleyError aVolleyError) {
		onRetry();
		super.onVolleyError(aVolleyError);
	}

	@Override
	public void onRetry() {
		AppUtils.clearPurchases(purchases);
	}

}
