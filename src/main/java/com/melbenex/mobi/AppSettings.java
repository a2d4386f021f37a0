/*
 * One eagerly made instance gates and performs theme reloads. isReloadBlocked is true only while a
 * LatinIME instance exists and shows its input view. reloadTheme reloads the assets first and then
 * rebuilds the keyboards, skipping that step when no keyboard service is running.
 */
package com.melbenex.mobi;

import com.melbenex.mobi.proxy.AssetLoader;

/**
 * The keyboard's settings: whether a theme reload must wait (while the keyboard is shown), and
 * the reload itself.
 */
public class AppSettings {
    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    public boolean isReloadBlocked() {
        LatinIME ime = LatinIME.getInstance();
        return ime != null && ime.isInputViewShown();
    }

    public void reloadTheme() {
        AssetLoader.reloadTheme();
        LatinIME ime = LatinIME.getInstance();
        if (ime != null) {
            ime.reloadKeyboards();
        }
    }
}
