/*
 * Fallback constants used when a setting is missing from the preference store: server bases and
 * API version, theme and text options, and the event-analytics limits.
 */
package com.melbenex.mobi.config;

import java.util.HashSet;

/**
 * Values used when the matching setting is not stored.
 */
public final class DefaultConfig {
    /** The server's bases: this machine's server replacement unless the settings say otherwise. */
    public static final String defaultUrlNewsBase = "http://127.0.0.1:8765/news";
    public static final String defaultUrlRegisterBase = "http://127.0.0.1:8765/registration";
    public static final String defaultApiVersion = "v1";
    public static final String defaultUrlUploadFiles = "http://127.0.0.1:8765/upload";
    public static final String defaultUrlRecommendations = "http://127.0.0.1:8765/recommendations";

    public static final String defaultThemeBrand = "default";
    public static final boolean defaultAllowSmsAbbreviations = false;
    public static final boolean defaultBlockOffensiveWords = true;

    /**
     * One shared instance serves as the empty default for every string-set setting.
     */
    public static final HashSet<String> emptyStringSet = new HashSet<String>();

    /** Events kept in the queue before they are written to the event file. */
    public static final int defaultEventCacheSize = 10;
    /** Bytes of the event file past which it is sent. */
    public static final long defaultEventFileSize = 50000;
    /** Minutes between two sends of the event files. */
    public static final long defaultMinsTillNextAnalyticsSend = 30;
}
