/*
 * Adds nothing to InterstitialAd; only its class sets this full-screen ad apart.
 */
package com.melbenex.mobi.classes.ads;

import org.json.JSONObject;

/**
 * A full-screen Facebook ad, shown as the server described it.
 */
public class FacebookInterstitialAd extends InterstitialAd {
    public FacebookInterstitialAd(JSONObject json) {
        super(json);
    }
}
