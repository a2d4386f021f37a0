/*
 * Ad network types that AdParser picks an ad class from, using "type_name".
 */
package com.melbenex.mobi.classes.ads;

public enum AdType {
    OUTBRAIN,
    OUTBRAIN_AD,
    BANNER_ONLY,
    FACEBOOK,
    GOOGLE,
    IRONSOURCE,
    STARTAPP,
    MOPUB
}
