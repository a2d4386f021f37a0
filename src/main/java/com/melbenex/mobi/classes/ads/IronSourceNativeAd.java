/*
 * Adds nothing to AdItem; only its class sets this feed ad apart.
 */
package com.melbenex.mobi.classes.ads;

import org.json.JSONObject;

/**
 * A native IronSource ad in the feed, shown as the server described it.
 */
public class IronSourceNativeAd extends AdItem {
    public IronSourceNativeAd(JSONObject json) {
        super(json);
    }
}
