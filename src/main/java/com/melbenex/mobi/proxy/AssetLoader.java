/*
 * Serves the values and drawables of the selected theme. reloadTheme() uses the installed theme's
 * folder only when it holds a theme.json; otherwise it uses the default theme bundled in assets.
 * It builds the values by laying the installed theme's keys over the defaults. open() looks for
 * each file in the theme folder first and falls back to the default assets. Until initialize() or
 * reloadTheme() has run, values is empty, so getColor() returns transparent and getDimension()
 * returns 0.
 */
package com.melbenex.mobi.proxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.SystemUtils;
import com.melbenex.mobi.utils.ThemeSwitcher;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Scanner;

/**
 * The selected theme's values and drawables. A theme is a folder with a theme.json of values and
 * its image (.png) and shape (.xml, a JSON shape description) files: an installed theme lies in
 * the app's files under themes/NAME, the default theme in the app's assets under themes/default.
 * What an installed theme does not hold comes from the default theme.
 */
public final class AssetLoader {
    private static final String THEMES = "themes";
    private static final String DEFAULT_THEME = "default";
    private static final String VALUES_FILE = "theme.json";

    private static String themeName = DEFAULT_THEME;
    /**
     * Null whenever the default theme is in use, which makes open() go straight to the assets.
     */
    private static File themeDir;
    private static JSONObject values = new JSONObject();

    public static void initialize() {
        reloadTheme();
    }

    /**
     * Loads the selected theme, or the default theme when the selected one is not installed.
     */
    public static synchronized void reloadTheme() {
        String selected = ThemeSwitcher.getSelectedThemeName();
        // The theme folder lies under the app's internal files, in themes/<selected name>.
        File dir = new File(new File(KiboApp.getInstance().getFilesDir(), THEMES), selected);
        if (new File(dir, VALUES_FILE).isFile()) {
            themeName = selected;
            themeDir = dir;
        } else {
            themeName = DEFAULT_THEME;
            themeDir = null;
        }
        // Stays empty if even the default values fail to read, and then every lookup misses.
        JSONObject loaded = new JSONObject();
        try {
            loaded = new JSONObject(readText(openDefault(VALUES_FILE)));
            if (themeDir != null) {
                JSONObject theme = new JSONObject(readText(new FileInputStream(new File(themeDir, VALUES_FILE))));
                for (Iterator<String> keys = theme.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // The merge is shallow: a theme key replaces the whole default value. For
                    // example, defaults {"a":"#000","b":"4dp"} and theme {"a":"#fff"} give
                    // {"a":"#fff","b":"4dp"}.
                    loaded.put(key, theme.get(key));
                }
            }
        } catch (IOException | JSONException e) {
            // If the theme's own file fails, loaded still holds the parsed defaults, while
            // themeName keeps the selected name.
            AppLog.logError("AssetLoader: theme " + themeName + " keeps the default theme's values", e);
        }
        // The merged object is swapped in only at the end, so getValue() never sees a half-merged
        // set.
        values = loaded;
    }

    public static String getThemeName() {
        return themeName;
    }

    /**
     * The theme's value for the key: a String, Integer, Double or Boolean; null when it has none.
     */
    public static synchronized Object getValue(String key) {
        return values.opt(key);
    }

    public static int getColor(String key) {
        Object value = getValue(key);
        // The value is passed as text, so a number goes through toString. Color.parseColor throws
        // IllegalArgumentException on text it cannot parse.
        return value == null ? Color.TRANSPARENT : parseColor(value.toString());
    }

    public static float getDimension(String key) {
        Object value = getValue(key);
        // A plain number such as 12 becomes "12", which parseDimension reads as 12 pixels.
        return value == null ? 0 : parseDimension(value.toString());
    }

    /**
     * "#RRGGBB" or "#AARRGGBB".
     */
    public static int parseColor(String color) {
        return Color.parseColor(color.trim());
    }

    /**
     * "12dp", "12sp", "12px" or a plain number of pixels, in pixels.
     */
    public static float parseDimension(String dimension) {
        String text = dimension.trim().toLowerCase();
        DisplayMetrics metrics = KiboApp.getInstance().getResources().getDisplayMetrics();
        // "dip" is tested too, and the regular expression strips either suffix. For example,
        // "1.5DIP" becomes "1.5dip" after lowercasing, then "1.5", and then 1.5 times the density
        // scale.
        if (text.endsWith("dp") || text.endsWith("dip")) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(text.replaceAll("di?p$", "")), metrics);
        }
        if (text.endsWith("sp")) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(text.substring(0, text.length() - 2)), metrics);
        }
        // Pixels need no conversion, so only the suffix is removed. Any other suffix, such as
        // "pt", reaches Float.parseFloat and throws NumberFormatException.
        if (text.endsWith("px")) {
            text = text.substring(0, text.length() - 2);
        }
        return Float.parseFloat(text);
    }

    /**
     * The theme's drawable of that file name: an image, or a shape built from its description.
     * Null when the theme has no such file.
     */
    public static Drawable getDrawable(String fileName) {
        try (InputStream in = open(fileName)) {
            // A .xml shape file holds JSON, not XML, and is turned into a gradient drawable. Every
            // other name is decoded as a bitmap.
            if (fileName.endsWith(".xml")) {
                return SystemUtils.createGradientDrawable(new JSONObject(readText(in)));
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // BitmapFactory returns null for data it cannot decode, and that also becomes a null
            // drawable.
            return bitmap == null ? null : new BitmapDrawable(KiboApp.getInstance().getResources(), bitmap);
        } catch (IOException | JSONException e) {
            // A file missing from both the theme and the default assets ends here as an
            // IOException.
            AppLog.logError("AssetLoader: no drawable " + fileName + " in theme " + themeName, e);
            return null;
        }
    }

    private static InputStream open(String fileName) throws IOException {
        // A file is taken from the installed theme only if it exists there, so a theme may hold
        // just the files it changes.
        if (themeDir != null && new File(themeDir, fileName).isFile()) {
            return new FileInputStream(new File(themeDir, fileName));
        }
        return openDefault(fileName);
    }

    private static InputStream openDefault(String fileName) throws IOException {
        Context context = KiboApp.getInstance();
        return context.getAssets().open(THEMES + "/" + DEFAULT_THEME + "/" + fileName);
    }

    private static String readText(InputStream in) throws IOException {
        // The \A delimiter matches only at the start of input, so the whole stream is read as one
        // token.
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        } finally {
            // The stream is closed here as well, for the case where building the Scanner throws.
            in.close();
        }
    }
}
