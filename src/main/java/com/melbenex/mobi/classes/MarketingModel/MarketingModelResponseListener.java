package com.melbenex.mobi.classes.MarketingModel;

import com.android.volley.Response;

import org.json.JSONObject;

public abstract class MarketingModelResponseListener implements Response.Listener<JSONObject> {
	private String tag;

	public MarketingModelResponseListener(String aTag) {
		tag = aTag;
	}

	@Override
	public void onResponse(JSONObject aResponse) {
		onResponse(tag, aResponse);
	}

	protected abstract void onResponse(String aTag, JSONObject aResponse);

}
