/*
 * Adds nothing to InterstitialAd; only its class sets this full-screen ad apart.
 */
package com.melbenex.mobi.classes.ads;

import org.json.JSONObject;

/**
 * A full-screen StartApp ad, shown as the server described it.
 */
public class StartAppInterstitialAd extends InterstitialAd {
    public StartAppInterstitialAd(JSONObject json) {
        super(json);
    }
}
