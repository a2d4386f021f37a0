/*
 * Adds nothing to AdItem; only its class sets this feed ad apart.
 */
package com.melbenex.mobi.classes.ads;

import org.json.JSONObject;

/**
 * A native Google ad in the feed, shown as the server described it.
 */
public class GoogleNativeAd extends AdItem {
    public GoogleNativeAd(JSONObject json) {
        super(json);
    }
}
