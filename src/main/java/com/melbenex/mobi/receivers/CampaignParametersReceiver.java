/*
 * Captures the install referrer: it reads the "referrer" string extra, URL-decodes it, splits it
 * on '&' and stores the value of the sub_ad parameter under "kibo_referrer_id". With no referrer,
 * or no sub_ad parameter, null is stored.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.LoggerProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CampaignParametersReceiver extends BroadcastReceiver {

    public CampaignParametersReceiver() {
        super();
        Log.d("CustomReceiver","Custom Receiver CampaignParametersReceiver -> create");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerProvider.getLogger().log("CustomReceiver","CampaignParametersReceiver -> onReceive");
        // Get the referrer string from the intent
        String referrerString = intent.getStringExtra("referrer");
        if (referrerString != null)
        {
            LoggerProvider.getLogger().log("CustomReceiver","CampaignParametersReceiver -> onReceive -> referrerString: " + referrerString);
        }

        try {
            final String referrerWithParen = referrerString;
            LoggerProvider.getLogger().log("CustomReceiver","Full URL" +" with referrer: " + referrerWithParen);
            // Extract the sub_ad value from the referrer
            final String referrer = extractReferrerId(referrerWithParen, context);
            LoggerProvider.getLogger().log("CustomReceiver","Referrer: " + referrer);

            // Put the referrer id in the SharedPreferences
            CachedPreferences.INSTANCE.getEditor().putString("kibo_referrer_id", referrer);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A referrer with a stray or incomplete '%' sequence cannot be decoded: nothing is stored.
            LoggerProvider.getLogger().log("CustomReceiver", e.getClass().getSimpleName() + ": " + e.getMessage());
        }
    }
    /**
     * Decoding happens before splitting, so an encoded %26 inside a value also becomes a
     * separator, and URLDecoder turns '+' into a space. Example: "utm_source%3Dx%26sub_ad%3D42"
     * decodes to "utm_source=x&sub_ad=42" and returns "42".
     */
    public String extractReferrerId(String referrerUrl, Context context)
            throws UnsupportedEncodingException {

        String result = null;
        // A null referrer returns null without any decoding.
        if (referrerUrl != null) {
            // Decode the URL
            referrerUrl = URLDecoder.decode(referrerUrl, "UTF-8");
            final String[] strArray = referrerUrl.split("&");
            // The last sub_ad parameter wins
            for(final String s : strArray) {
                // The match is case-sensitive and must start the segment, so "xsub_ad=1" and
                // "SUB_AD=1" are ignored.
                if (s.startsWith("sub_ad=")) {

                    // Cuts at the first '=', so "sub_ad=a=b" yields "a=b" and "sub_ad=" yields an
                    // empty string.
                    result = s.substring(s.indexOf("=") + 1);
                    LoggerProvider.getLogger().log("CustomReceiver","Referrer Part: " + s);

                }
            }
        }
        return result;
    }
}
