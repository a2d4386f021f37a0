/*
 * Tracks the selected keyboard theme, stored under the preference key
 * "pref_keyboard_layout_active_themes_name". It relates that theme to the product records held by
 * AdManager to decide lock state, product id and remaining time. Switching writes the name,
 * reloads theme assets and, when the input method is running, rebuilds its keyboards and views.
 * Pending reloads are passed through the "perform_theme_reload_on_next_load" preference.
 * getExpirationBannerText needs the static context set by the constructor, so an instance must be
 * created before that call.
 */
package com.melbenex.mobi.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.AppSettings;
import com.melbenex.mobi.LatinIME;
import com.melbenex.mobi.LatinKeyboardView;
import com.melbenex.mobi.classes.model.ProductRecord;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.config.DefaultConfig;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.proxy.AssetLoader;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ThemeSwitcher {
    /**
     * Shared by all instances; each construction overwrites it with the newest application
     * context.
     */
    private static Context appContext;
    private static Resources resources;

    public ThemeSwitcher(Context aContext) {
        appContext = aContext.getApplicationContext();
        resources = appContext.getResources();
    }

    /**
     * The context argument is not used; this reads the same key and default as
     * getSelectedThemeName.
     */
    private static String loadActiveThemeName(Context aContext) {
        return CachedPreferences.INSTANCE.getString("pref_keyboard_layout_active_themes_name", DefaultConfig.defaultThemeBrand);

    }

    /**
     * No products means unlocked, and the "kibo_brand_expired_theme" name, compared ignoring case,
     * means locked. Otherwise the product whose name matches exactly and case-sensitively decides:
     * it is locked when its status is 0. If no product matches, the result is locked. Example:
     * with products A at status 1 and B at status 0, selecting A gives false, B gives true and C
     * gives true.
     */
    public static boolean isActiveThemeLocked() {
        boolean isLocked = false;
        ArrayList<ProductRecord> products = AdManager.getInstance().getProducts();
        boolean isProductsEmpty = products.isEmpty();
        int productsCount = products.size();
        String themeName = getSelectedThemeName();
        if (!isProductsEmpty) {
            if (themeName.equalsIgnoreCase("kibo_brand_expired_theme")) {
                isLocked = true;
            } else {
                for (int i = 0; i < productsCount; i++) {
                    String _themeName;
                    ProductRecord _product = products.get(i);
                    _themeName = _product.getName();
                    isLocked = _product.getStatus() == 0;
                    if (_themeName.compareTo(themeName) == 0) {
                        break;
                    }

                    isLocked = true;
                }
            }
        }

        return isLocked;
    }

    /**
     * Returns true, meaning locked, when there is no product for the id or when current and max
     * counts are both 1. An InvocationTargetException from the lookup gives false and is logged.
     */
    public static boolean isCurrentThemeActivated(Context aContext) {
        boolean isLocked;
        String currentThemeId = getCurrentThemeId(aContext);
        try {
            ProductRecord product = AdManager.getInstance().findProduct(currentThemeId);

            if (product == null) {
                isLocked = true;
            } else {
                isLocked = product.getCurrentCount() == product.getMaxCount() && product.getCurrentCount() == 1;
            }

        } catch (InvocationTargetException e) {
            isLocked = false;
            AppLog.log("ThemesSwitcher", e);
        }

        return isLocked;
    }

    /**
     * Synchronized on the class, so concurrent callers run one at a time. A detected change queues
     * the new name and also stores it as the banner status. The queued reload runs only when
     * reloading isn't blocked; while blocked, the name stays queued for a later call.
     */
    public static synchronized void reloadThemeIfChanged(Context aContext) {
        boolean hasChanged = hasThemeChanged(aContext);
        boolean aisReloadBlocked = AppSettings.getInstance().isReloadBlocked();
        if (hasChanged) {
            String newName = getSelectedThemeName();
            CachedPreferences.INSTANCE.getEditor().putString("perform_theme_reload_on_next_load", newName);
            CachedPreferences.INSTANCE.getEditor().putString("banner_configuration_status", newName);
        }

        final String themeToSwitchName = SystemUtils.getString("perform_theme_reload_on_next_load", "");
        if (!aisReloadBlocked) {
            if (!themeToSwitchName.isEmpty()) {

                AppSettings.getInstance().reloadTheme();
                CachedPreferences.INSTANCE.getEditor().putString("perform_theme_reload_on_next_load", "");

            }
        }
    }

    /**
     * Takes the id of the first product whose name equals the selected theme exactly. With no
     * match it returns the last product's id, and with an empty list it returns null.
     */
    public static String getCurrentThemeId(Context aContext) {
        String _themeName;
        ArrayList<ProductRecord> products = AdManager.getInstance().getProducts();
        int productsCount = products.size();
        String productId = null;
        String themeName = getSelectedThemeName();

        for (int i = 0; i < productsCount; i++) {
            ProductRecord product = products.get(i);
            _themeName = product.getName();
            productId = product.getId();

            if (_themeName.equals(themeName)) {
                break;
            }
        }
        return productId;
    }

    /**
     * Truncates the time left to whole hours and adds 1: an expiry 90 minutes ahead gives 1 + 1 =
     * 2, and one 30 minutes past gives 0 + 1 = 1. With no matching product the result is 2. The
     * context is not used.
     */
    public static long getRemainingHours(Context context) {
        ArrayList<ProductRecord> products = AdManager.getInstance().getProducts();
        int productsCount = products.size();
        String themeName = getSelectedThemeName();
        String _themeName;
        long remainingTime = 1;
        for (int i = 0; i < productsCount; i++) {
            ProductRecord product = products.get(i);
            _themeName = product.getName();
            long expiryTime = product.getExpirySeconds();
            if (_themeName.compareTo(themeName) == 0) {
                // The expiry is in seconds, so it is scaled to milliseconds before the current
                // time is subtracted.
                remainingTime = TimeUnit.MILLISECONDS.toHours(1000 * expiryTime - System.currentTimeMillis());
                break;
            }

        }
        return remainingTime + 1;
    }

    /**
     * Truncates: 47 hours is 1 day, and 48 hours is 2.
     */
    public static long convertHoursToDays(long hours) {
        return TimeUnit.HOURS.toDays(hours);
    }

    /**
     * From one full day upward the day strings are used, singular for exactly 1; below that the
     * hour strings are used, singular for 1. Example: 30 hours shows 1 day, and 5 hours shows 5
     * hours.
     */
    public static String getExpirationBannerText(Context context) {
        String remainingText;
        long hours = ThemeSwitcher.getRemainingHours(context);
        long days = ThemeSwitcher.convertHoursToDays(hours);
        if (days > 0) {
            remainingText = days == 1 ? String.format(appContext.getString(AppResources.StringResourceIds.expiration_banner_x_day_text), days)
                    : String.format(appContext.getString(AppResources.StringResourceIds.expiration_banner_x_days_text), days);
        } else {
            remainingText = hours == 1 ? String.format(appContext.getString(AppResources.StringResourceIds.expiration_banner_x_hour_text), hours)
                    : String.format(appContext.getString(AppResources.StringResourceIds.expiration_banner_x_hours_text), hours);
        }
        return remainingText;
    }

    /**
     * Writes the stored name back under the same key as a side effect; the comparison ignores
     * case.
     */
    public static boolean hasThemeChanged(Context aContext) {
        String active_theme_name = ThemeSwitcher.getSelectedThemeName();
        String loaded_theme_name = ThemeSwitcher.loadActiveThemeName(aContext);
        CachedPreferences.INSTANCE.getEditor().putString("pref_keyboard_layout_active_themes_name", loaded_theme_name);
        return !active_theme_name.equalsIgnoreCase(loaded_theme_name);
    }

    /**
     * The name is stored before AssetLoader.reloadTheme runs. Keyboards, key views and the theme
     * candidate are refreshed, and the pending-reload flag is cleared, only when a LatinIME
     * instance exists. The duration of each step is logged.
     */
    public static void switchToTheme(String aName) {
        long startTime = System.currentTimeMillis();
        CachedPreferences.INSTANCE.getEditor().putString("pref_keyboard_layout_active_themes_name", aName);

        AssetLoader.reloadTheme();

        Log.d("AAA_switch", "switchToTheme ThemesProxy.reloadTheme() = " + (System.currentTimeMillis() - startTime));
        long stepStartTime = System.currentTimeMillis();
        if (LatinIME.getInstance() != null) {
            LatinIME.getInstance().reloadKeyboards();
            LatinKeyboardView keyboardView = LatinIME.getInstance().getKeyboardView();
            if (keyboardView != null) {
                keyboardView.reloadKeys();
            }

            Log.d("AAA_switch", "switchToTheme reloadKeyboards() = " + (System.currentTimeMillis() - stepStartTime));

            stepStartTime = System.currentTimeMillis();
            LatinIME.getInstance().applyThemeCandidate();
            LatinIME.getInstance().reloadSwitchThemes();
            Log.d("AAA_switch", "switchToTheme applyThemeCandidateSwitchThemes() = " + (System.currentTimeMillis() - stepStartTime));

            CachedPreferences.INSTANCE.getEditor().putString("perform_theme_reload_on_next_load", "");
            Log.d("AAA_switch", "switchToTheme ALL = " + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Falls back to the resource default only when CachedPreferences.INSTANCE is null; otherwise
     * the preference default comes from DefaultConfig. The resource string is read either way.
     */
    public static String getSelectedThemeName() {
        Context context = KiboApp.getInstance();
        CachedPreferences pref = CachedPreferences.INSTANCE;
        final String defaultTheme = context.getResources().getString(AppResources.StringResourceIds.default_theme_brand);
        return pref != null ? pref.getString("pref_keyboard_layout_active_themes_name", DefaultConfig.defaultThemeBrand) : defaultTheme;
    }

    /**
     * Switches to the name held in the default_theme_brand string resource.
     */
    public static void switchToDefaultTheme() {
        KiboApp context = KiboApp.getInstance();
        String defaultTheme = getDefaultThemeName(context);
        switchToTheme(defaultTheme);
    }

    public static String getDefaultThemeName(Context context) {
        return context.getResources().getString(AppResources.StringResourceIds.default_theme_brand);
    }
}
