/*
 * Adds nothing to ServerBannerAd; only its class sets this banner apart.
 */
package com.melbenex.mobi.classes.ads;

import org.json.JSONObject;

/**
 * A banner of Google, shown as the server described it.
 */
public class GoogleBannerAd extends ServerBannerAd {
    public GoogleBannerAd(JSONObject json) {
        super(json);
    }
}
