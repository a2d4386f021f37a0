/*
 * Turns one JSON ad record into a concrete BaseAd subclass. parse reads "type_name" to pick the
 * network and "category" to pick the format, then hands off to a per-network factory method that
 * switches on the format. A record without "type_name" becomes a BannerOnlyAd. An unknown type or
 * category name, a JSON read error, or a format that a network has no class for yields null, so
 * callers must check the result.
 */
package com.melbenex.mobi.classes.ads;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.melbenex.mobi.utils.AppLog;

public class AdParser {

    /**
     * Create ad of specific type
     *
     * @param json is json-formatted ad data
     * @return given type ad object
     */
    public static BaseAd parse(JSONObject json) {
        // The presence of "type_name" decides the path; the else branch parses nothing here and
        // lets the BannerOnlyAd constructor read the whole record.
        if (json.has("type_name")) {
            try {
                // Uppercasing with a fixed English locale keeps the match against the enum
                // constants independent of the device language, e.g. "startapp" becomes STARTAPP;
                // an unknown name throws IllegalArgumentException, which is caught below.
                AdType adType = AdType.valueOf(json.getString("type_name").toUpperCase(Locale.ENGLISH));
                // A missing "category" defaults to NATIVE; the format is parsed even for types
                // whose constructors ignore it, so a bad category also rejects those records.
                AdFormat fmt = json.has("category") ? AdFormat.valueOf(json.getString("category").toUpperCase(Locale.ENGLISH)) : AdFormat.NATIVE;
                switch (adType) {
                    case OUTBRAIN:
                    case OUTBRAIN_AD:
                        return new OutbrainAd(json);
                    case BANNER_ONLY:
                        return new BannerOnlyAd(json);
                    case FACEBOOK:
                        return createFacebookAd(fmt, json);
                    case GOOGLE:
                        return createGoogleAd(fmt, json);
                    case IRONSOURCE:
                        return createIronSourceAd(fmt, json);
                    case STARTAPP:
                         return createStartAppAd (fmt, json);
                    case MOPUB:
                        return createMopubAd(fmt, json);
                }
            } catch (JSONException | IllegalArgumentException e) {
                // Both a malformed field and an unknown enum name end here: the error is logged
                // and control falls through to return null.
                AppLog.logException("AdParser", e);
            }
        } else {
            return new BannerOnlyAd(json);
        }
        return null;
    }

    /**
     * TEMPLATE shares the native class, and any other format such as STICKEEZ returns null.
     */
    private static BaseAd createMopubAd(AdFormat fmt, JSONObject json) {
        switch (fmt) {
            case BANNER:
                return new MopubBannerAd(json);
            case NATIVE:
            case TEMPLATE:
                return new MopubNativeAd(json);
            case INTERSTITIAL:
                return new MopubInterstitialAd(json);
            default:
                return null;
        }
    }

    /**
     * Same mapping as the other networks: NATIVE and TEMPLATE share one class, and STICKEEZ gives
     * null.
     */
    private static BaseAd createFacebookAd(AdFormat fmt, JSONObject json) {
        switch (fmt) {
            case NATIVE:
            case TEMPLATE:
                return new FacebookNativeAd(json);
            case BANNER:
                return new FacebookBannerAd(json);
            case INTERSTITIAL:
                return new FacebookInterstitialAd(json);
            default:
                return null;
        }
    }
    
    
    /**
     * NATIVE and TEMPLATE both produce a StartAppNativeAdItem; unlisted formats return null.
     */
    private static BaseAd createStartAppAd(AdFormat fmt, JSONObject json) {
    	
    	switch (fmt) {
	        case NATIVE:
	        case TEMPLATE:
	            return new StartAppNativeAdItem(json);
	        case BANNER:
	            return new StartAppBannerAd(json);
	        case INTERSTITIAL:
	            return new StartAppInterstitialAd(json);
	            
	        default:
	            return null;
    	}
    }
    

    /**
     * The default case breaks out to the shared null return below.
     */
    private static BaseAd createGoogleAd(AdFormat fmt, JSONObject json) {
        switch (fmt) {
            case NATIVE:
            case TEMPLATE:
                return new GoogleNativeAd(json);
            case BANNER:
                return new GoogleBannerAd(json);
            case INTERSTITIAL:
                return new GoogleInterstitialAd(json);
            default:
                break;
        }
        return null;
    }

    /**
     * There is no banner class for this network, so BANNER, like STICKEEZ, reaches the null
     * return.
     */
    private static BaseAd createIronSourceAd(AdFormat fmt, JSONObject json) {
        switch (fmt) {
            case NATIVE:
            case TEMPLATE:
                return new IronSourceNativeAd(json);
            case INTERSTITIAL:
                return new IronSourceInterstitialAd(json);
            default:
                break;
        }
        return null;
    }
}
