/*
 * Adds nothing to InterstitialAd; only its class sets this ad apart.
 */
package com.melbenex.mobi.classes.ads;

import org.json.JSONObject;

/**
 * A full-screen MoPub ad, shown as the server described it.
 */
public class MopubInterstitialAd extends InterstitialAd {
    public MopubInterstitialAd(JSONObject json) {
        super(json);
    }
}
