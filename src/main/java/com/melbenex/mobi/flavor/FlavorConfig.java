/*
 * Keeps the "flavor" object of a server configuration in preferences and writes each of its keys
 * into the preferences as a typed value. apply() stores the raw JSON and applies it at once.
 * applyFlavor() and onLocaleChanged() apply the stored copy again later.
 */
package com.melbenex.mobi.flavor;

import com.melbenex.mobi.config.CachedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

/**
 * The settings of the app's flavor, as the configuration's "flavor" object carries them: stored,
 * and applied again after an upgrade or a change of locale.
 */
public final class FlavorConfig {
    private static final String STORED_FLAVOR = "flavor_config";

    public static void apply(JSONObject configuration) {
        JSONObject flavor = configuration.optJSONObject("flavor");
        if (flavor != null) {
            // The raw JSON is stored before its values are applied, so applyFlavor() can repeat
            // the same writes later.
            CachedPreferences.INSTANCE.getEditor().putString(STORED_FLAVOR, flavor.toString());
            applyValues(flavor);
        }
    }

    public static void applyFlavor() {
        try {
            // With nothing stored, the default "{}" applies no values.
            applyValues(new JSONObject(CachedPreferences.INSTANCE.getString(STORED_FLAVOR, "{}")));
        } catch (JSONException e) {
            // Stored text that no longer parses is dropped, so later calls start from the empty
            // default.
            CachedPreferences.INSTANCE.getEditor().remove(STORED_FLAVOR);
        }
    }

    /**
     * The flavor's values may differ per locale: the locale is noted and the flavor applied again.
     */
    public static void onLocaleChanged() {
        CachedPreferences.INSTANCE.getEditor().putString("flavor_locale", Locale.getDefault().toString());
        applyFlavor();
    }

    /**
     * The JSON type chooses the preference type. For example, {"a":true,"b":3,"c":1.5} stores a
     * boolean a, a long b of 3 and a string c of "1.5". Nested objects and arrays are stored as
     * their JSON text, and an explicit JSON null is stored as the string "null".
     */
    private static void applyValues(JSONObject flavor) {
        CachedPreferences.Editor editor = CachedPreferences.INSTANCE.getEditor();
        Iterator<String> keys = flavor.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = flavor.opt(key);
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer || value instanceof Long) {
                editor.putLong(key, ((Number) value).longValue());
            } else if (value != null) {
                editor.putString(key, value.toString());
            }
        }
    }
}
