/*
 * Base class for full-screen ads that have no SDK behind them. load marks the ad shown at once,
 * and an impression saves the ad's JSON and end time through AdManager under the interstitial
 * format.
 */
package com.melbenex.mobi.classes.ads;

import com.melbenex.mobi.data.AdManager;

import org.json.JSONObject;

/**
 * A full-screen ad whose network SDK cannot be had here: it counts as loaded once asked for.
 */
public abstract class InterstitialAd extends BaseAd {
    public InterstitialAd(JSONObject json) {
        super(json);
    }

    @Override
    public void logImpression() {
        AdManager.getInstance().saveAd(getId(), toJsonString(), getEndTime(), AdFormat.INTERSTITIAL);
    }

    @Override
    public void load() {
        setShown(true);
    }
}
