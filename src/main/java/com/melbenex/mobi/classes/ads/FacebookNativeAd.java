/*
 * Adds nothing to AdItem; only its class sets this feed ad apart.
 */
package com.melbenex.mobi.classes.ads;

import org.json.JSONObject;

/**
 * A native Facebook ad in the feed, shown as the server described it.
 */
public class FacebookNativeAd extends AdItem {
    public FacebookNativeAd(JSONObject json) {
        super(json);
    }
}
