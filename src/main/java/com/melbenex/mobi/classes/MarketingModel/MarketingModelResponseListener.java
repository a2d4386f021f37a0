package com.melbenex.mobi.classes.MarketingModel;

import com.a.b.p;

import org.json.JSONObject;

public abstract class MarketingModelResponseListener implements p.b_2<JSONObject> {
	private String tag;

	public MarketingModelResponseListener(String aTag) {
		tag = aTag;
	}

	@Override
	public void a(JSONObject aResponse) {
		onResponse(tag, aResponse);
	}

	protected abstract void onResponse(String aTag, JSONObject aResponse);

}
