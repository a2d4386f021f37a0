/*
 * Adds nothing to ServerBannerAd; only its class sets this banner apart.
 */
package com.melbenex.mobi.classes.ads;

import org.json.JSONObject;

/**
 * A banner of Facebook, shown as the server described it.
 */
public class FacebookBannerAd extends ServerBannerAd {
    public FacebookBannerAd(JSONObject json) {
        super(json);
    }
}
