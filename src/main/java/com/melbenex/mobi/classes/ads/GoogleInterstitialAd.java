/*
 * Adds nothing to InterstitialAd; only its class sets this full-screen ad apart.
 */
package com.melbenex.mobi.classes.ads;

import org.json.JSONObject;

/**
 * A full-screen Google ad, shown as the server described it.
 */
public class GoogleInterstitialAd extends InterstitialAd {
    public GoogleInterstitialAd(JSONObject json) {
        super(json);
    }
}
