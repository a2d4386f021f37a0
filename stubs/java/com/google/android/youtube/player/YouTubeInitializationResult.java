package com.google.android.youtube.player;

/** Stand-in for the YouTube player API's result codes. */
public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING
}
