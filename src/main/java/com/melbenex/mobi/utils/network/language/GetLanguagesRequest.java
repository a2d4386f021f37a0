package com.melbenex.mobi.utils.network.language;

import com.melbenex.mobi.core.Operation;
import com.melbenex.mobi.core.UrlBuilder;
import com.melbenex.mobi.utils.network.base.JsonBaseRequest;
import com.melbenex.mobi.utils.network.language.handler.GetLanguagesHandler;
import com.melbenex.mobi.utils.network.language.params.GetLanguagesParams;

/**
 * Wrapper class for get languages network request.
 * The class extends {@link JsonBaseRequest} and provides it with specific
 * parameters for this request.
 */
public class GetLanguagesRequest extends JsonBaseRequest<GetLanguagesParams> {

	/**
	 * Default constructor.
	 * Constructor initializes correspondent params class instance, and
	 * corresponding handler.
	 * 
	 * @param format
	 *            the format of the files that will be downloaded
	 * @param brand
	 *            brand id string
	 */
	public GetLanguagesRequest(String format, String brand) {
		// This response goes to GetLanguagesHandler, which rewrites the local languages table.
		super(new GetLanguagesParams(format, brand), new GetLanguagesHandler());
	}

	@Override
	protected String getUrl() {
		// The process name is appended directly after the operation URL. No separator is added
		// here.
		return UrlBuilder.buildUrl(Operation.OPER_GET_LANGUAGES) + baseUrl;
	}
}
