/*
 * Static steps that keep the server configuration in line with the stored settings. initialize
 * only reloads the server addresses from what is stored. refreshConfig first copies the
 * container's non-empty values into the preference store, so the reload that follows already uses
 * them. clearCaches and resetState are separate steps for an upgrade.
 */
package com.melbenex.mobi.config;

import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.UrlBuilder;
import com.melbenex.mobi.gtm.GtmContainerLoader;

import java.io.File;

/**
 * Brings the app's configuration in line with its settings: at start, when the Tag Manager
 * container changes, and after an upgrade.
 */
public final class AppInitializer {
    /** Settings that a Tag Manager container may carry. */
    private static final String[] CONTAINER_KEYS = {"urlNewsBase", "urlRegistrationBase", "apiVersion", "urlGetMarketingModel"};

    public static void initialize() {
        loadServerAddresses();
    }

    /**
     * Takes the server settings that the container names, then reloads the server addresses.
     */
    public static void refreshConfig() {
        for (String key : CONTAINER_KEYS) {
            String value = GtmContainerLoader.getGtmString(key);
            // An empty container value leaves the stored setting unchanged, so a container without
            // a key never blanks it.
            if (!value.isEmpty()) {
                CachedPreferences.INSTANCE.getEditor().putString(key, value);
            }
        }
        loadServerAddresses();
    }

    /**
     * Deletes the files cached by an older version (the app's cache folder).
     */
    public static void clearCaches() {
        deleteContents(KiboApp.getInstance().getCacheDir());
    }

    /**
     * Forgets the registration answers, so that the device registers again after an upgrade.
     */
    public static void resetState() {
        // Each remove commits on its own, so the two answers are dropped one after the other.
        CachedPreferences.INSTANCE.getEditor()
                .remove("gsm_status_response")
                .remove("advertising_id_status_response");
    }

    private static void loadServerAddresses() {
        UrlBuilder.loadNewsBase();
        UrlBuilder.loadRegistrationBase();
        UrlBuilder.loadApiVersion();
    }

    /**
     * Deletes depth first, emptying a folder before deleting it because a non-empty folder cannot
     * be deleted. The cache folder itself is kept, and a folder whose listing fails (null) is
     * passed over.
     */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteContents(file);
                }
                file.delete();
            }
        }
    }
}
