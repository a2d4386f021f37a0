/*
 * Base for banner ads: subclasses build and render their own view, impressions are stored as
 * BANNER-format records, and an optional position listener can be attached.
 */
package com.melbenex.mobi.classes.ads;

import android.content.Context;
import android.view.View;

import com.melbenex.mobi.data.AdManager;

import org.json.JSONObject;

public abstract class BannerAd extends BaseAd {

	
	public static interface AdPositionListener {
		public void onPositionChanged(ScreenPosition pos, int adPos);
	}
	
	protected AdPositionListener listener;

    public BannerAd(JSONObject json) {
        super(json);
    }
    
    public abstract View createView(Context ctx);
    public abstract void render();
    
    @Override
    public void logImpression() {
        // Saves the serialized ad with its id and end time under the BANNER format.
        AdManager.getInstance().saveAd(getId(), toJsonString(), getEndTime(), AdFormat.BANNER);
    }
    
    public void setListener(AdPositionListener listener) {
    	this.listener = listener;
    }
}
