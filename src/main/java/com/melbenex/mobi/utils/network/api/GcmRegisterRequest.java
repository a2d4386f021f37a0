package com.melbenex.mobi.utils.network.api;

import com.melbenex.mobi.core.Operation;
import com.melbenex.mobi.core.UrlBuilder;
import com.melbenex.mobi.utils.network.api.handler.AdvertisingIdRegistrationHandler;
import com.melbenex.mobi.utils.network.api.params.GcmRegisterParams;
import com.melbenex.mobi.utils.network.base.JsonBaseRequest;

/**
 * Derivative of {@link JsonBaseRequest} used for GCM registration.
 * It extends {@link JsonBaseRequest} and implements specific URL generation,
 * providing it with specific parameters for this request.
 */
public class GcmRegisterRequest extends JsonBaseRequest<GcmRegisterParams> {

	/**
	 * Default constructor.
	 * Creates corresponding parameter instance, and attached it to JSON request object.
	 */
	public GcmRegisterRequest() {
		// The response is passed to AdvertisingIdRegistrationHandler.
		super(new GcmRegisterParams(), new AdvertisingIdRegistrationHandler());
	}

	@Override
	protected String getUrl() {
		// Same operation as GcmRegisterV2Request; the two differ only in their params and handler.
		return UrlBuilder.buildUrl(Operation.OPER_GCM_REGISTER) + baseUrl;
	}
}
