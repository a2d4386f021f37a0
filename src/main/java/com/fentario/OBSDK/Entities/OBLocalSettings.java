/*
 * Holds the three values that the request-address builder reads on every call: the base address it
 * extends, the partner key and the app version; all are fixed at construction and none is checked
 * for null.
 */
package com.fentario.OBSDK.Entities;

/**
 * The client's settings: where recommendations are served, the partner key and the app version.
 */
public class OBLocalSettings {
    private final String baseUrl;
    private final String partnerKey;
    private final String appVersion;

    public OBLocalSettings(String baseUrl, String partnerKey, String appVersion) {
        this.baseUrl = baseUrl;
        this.partnerKey = partnerKey;
        this.appVersion = appVersion;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getPartnerKey() {
        return partnerKey;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
