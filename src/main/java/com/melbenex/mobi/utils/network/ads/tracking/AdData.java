/*
 * An immutable, serializable pair of an ad id and its appearances as JSON text. AdsSendRequest
 * parses that text into an object when it builds its body.
 */
package com.melbenex.mobi.utils.network.ads.tracking;

import java.io.Serializable;

/**
 * An ad's statistics that the server has not been told yet: its id and its appearances as JSON.
 */
public class AdData implements Serializable {
    private final String adId;
    /**
     * Must be JSON object text, or parsing it in AdsSendRequest throws.
     */
    private final String appearances;

    public AdData(String adId, String appearances) {
        this.adId = adId;
        this.appearances = appearances;
    }

    public String getAdId() {
        return adId;
    }

    public String getAppearances() {
        return appearances;
    }
}
