package com.melbenex.mobi.classes.ads;

/**
 * Holder for an ad item
 */
public class AdHolder {
    /**
     * Holds a single ad item, with no accessor.
     */
    private AdItem ad;

    public AdHolder(AdItem ad) {
        this.ad = ad;
    }
}
