/*
 * Adds nothing to ServerBannerAd; only its class sets this banner apart.
 */
package com.melbenex.mobi.classes.ads;

import org.json.JSONObject;

/**
 * A banner of the server, shown as the server described it.
 */
public class BannerOnlyAd extends ServerBannerAd {
    public BannerOnlyAd(JSONObject json) {
        super(json);
    }
}
