/*
 * Adds nothing to ServerBannerAd; only its class sets this banner apart.
 */
package com.melbenex.mobi.classes.ads;

import org.json.JSONObject;

/**
 * A banner of StartApp, shown as the server described it.
 */
public class StartAppBannerAd extends ServerBannerAd {
    public StartAppBannerAd(JSONObject json) {
        super(json);
    }
}
