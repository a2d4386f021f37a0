/*
 * Ad layout categories that AdParser reads from a JSON "category" value.
 */
package com.melbenex.mobi.classes.ads;

public enum AdFormat {
    NATIVE,
    BANNER,
    INTERSTITIAL,
    STICKEEZ,
    TEMPLATE
}
