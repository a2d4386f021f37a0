/*
 * Posts a get-ads request with GetAdsHandler, and on retry calls SystemUtils.setAlarmRetryGetAds.
 */
package com.melbenex.mobi.utils.network.api;

import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.Operation;
import com.melbenex.mobi.core.UrlBuilder;
import com.melbenex.mobi.utils.SystemUtils;
import com.melbenex.mobi.utils.network.api.handler.GetAdsHandler;
import com.melbenex.mobi.utils.network.api.params.GetAdsParams;
import com.melbenex.mobi.utils.network.base.JsonBaseRequest;

public class GetAdsRequest extends JsonBaseRequest<GetAdsParams> {

	public GetAdsRequest() {
		super(new GetAdsParams(), new GetAdsHandler());
	}

	@Override
	protected String getUrl() {
		// Unlike the other requests here, baseUrl is not appended.
		return UrlBuilder.buildUrl(Operation.OPER_GET_ADS);
	}

	@Override
	protected void onRetry() {
		KiboApp application = KiboApp.getInstance();
		SystemUtils.setAlarmRetryGetAds(application);
	}
}
