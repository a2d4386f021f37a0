/*
 * Adds nothing to ServerBannerAd; only its class sets this banner apart.
 */
package com.melbenex.mobi.classes.ads;

import org.json.JSONObject;

/**
 * A banner of MoPub, shown as the server described it.
 */
public class MopubBannerAd extends ServerBannerAd {
    public MopubBannerAd(JSONObject json) {
        super(json);
    }
}
