/*
 * Decides whether the device's locale country may use the search feature. A non-empty preference
 * string replaces the built-in list entirely and is tested by substring. Otherwise the country
 * code is looked up in a fixed set of two-letter codes.
 */
package com.melbenex.mobi.yahoosearch;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import com.melbenex.mobi.config.CachedPreferences;

public class SupportedCountries {

    /**
     * Uppercase two-letter country codes, the same form Locale.getCountry returns; filled once
     * when the class loads.
     */
    public static final Set<String> supportedCountries = new HashSet<String>();

    static {
        supportedCountries.add("US");
        supportedCountries.add("AR");
        supportedCountries.add("AT");
        supportedCountries.add("BR");
        supportedCountries.add("CA");
        supportedCountries.add("CL");
        supportedCountries.add("CO");
        supportedCountries.add("DK");
        supportedCountries.add("FI");
        supportedCountries.add("FR");
        supportedCountries.add("DE");
        supportedCountries.add("HK");
        supportedCountries.add("IN");
        supportedCountries.add("ID");
        supportedCountries.add("IE");
        supportedCountries.add("IT");
        supportedCountries.add("MY");
        supportedCountries.add("MX");
        supportedCountries.add("NL");
        supportedCountries.add("NO");
        supportedCountries.add("PE");
        supportedCountries.add("PH");
        supportedCountries.add("SG");
        supportedCountries.add("ES");
        supportedCountries.add("SE");
        supportedCountries.add("TW");
        supportedCountries.add("TH");
        supportedCountries.add("GB");
        supportedCountries.add("VE");
        supportedCountries.add("VN");
    }

    public static boolean isSupportedCountry() {

        String currentCountry = Locale.getDefault().getCountry();

        // An empty string, the default, means there is no override and the built-in set decides.
        String overriddenSupportedCountries = CachedPreferences.INSTANCE.getString("yahooSupportedCountries", "");

        if (!overriddenSupportedCountries.isEmpty()) {
            // This is a substring test, not a list lookup. Any separator works, and a code matches
            // inside longer text too: "AUS" matches "US". A locale without a country is not matched.
            return !currentCountry.isEmpty() && overriddenSupportedCountries.contains(currentCountry);
        }
        // Exact match only; a locale with no country gives an empty string, which the set never
        // holds.
        return supportedCountries.contains(currentCountry);
    }
}
