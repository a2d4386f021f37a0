/*
 * Keeps a record of versions in preferences: the stored "app_version" moves to
 * "previous_app_version", and the running version takes its place. Running it twice in one version
 * makes both keys equal, so it is meant to run once per upgrade.
 */
package com.melbenex.mobi.classes.data.upgrade;

import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.utils.SystemUtils;

import java.io.IOException;

/**
 * Brings an older installation's data up to this version: notes the version it came from.
 */
public final class Upgrader {
    public static void upgrade() throws IOException {
        KiboApp app = KiboApp.getInstance();
        CachedPreferences prefs = CachedPreferences.INSTANCE;
        String current = SystemUtils.getAppVersion(app);
        prefs.getEditor().putString("previous_app_version", prefs.getString("app_version", ""))
                .putString("app_version", current);
    }
}
