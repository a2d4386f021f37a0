/*
 * Adds nothing to AdItem; only its class sets this feed ad apart.
 */
package com.melbenex.mobi.classes.ads;

import org.json.JSONObject;

/**
 * A native MoPub ad in the feed, shown as the server described it.
 */
public class MopubNativeAd extends AdItem {
    public MopubNativeAd(JSONObject json) {
        super(json);
    }
}
