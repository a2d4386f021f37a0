/*
 * Adds nothing to InterstitialAd; only its class sets this full-screen ad apart.
 */
package com.melbenex.mobi.classes.ads;

import org.json.JSONObject;

/**
 * A full-screen IronSource ad, shown as the server described it.
 */
public class IronSourceInterstitialAd extends InterstitialAd {
    public IronSourceInterstitialAd(JSONObject json) {
        super(json);
    }
}
