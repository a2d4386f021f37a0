package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the YouTube player API's check: SUCCESS when the YouTube app is installed. */
public class YouTubeApiServiceUtil {
    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        // Checks only that the app is installed; the library also reports an outdated or disabled
        // YouTube app.
        try {
            context.getPackageManager().getPackageInfo("com.google.android.youtube", 0);
            return YouTubeInitializationResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return YouTubeInitializationResult.SERVICE_MISSING;
        }
    }
}
