package com.melbenex.mobi.classes.ads;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.SystemUtils;

/**
 * Install-based targeting rules, keyed by condition name. Keys other than app_installed and
 * app_not_installed are kept and serialized but never checked.
 */
public class AdConditions {
    private Map<String, String> conditions = new HashMap<String, String>();

    private AdConditions() {
        // forbid default constructor
    }

    /**
     * Keeps the given map itself rather than a copy.
     */
    public AdConditions(Map<String, String> conditions) {
        this.conditions = conditions;
    }

    public AdConditions(JSONObject json) {
        parse(json);
    }

    /**
     * Fill structure with data from json object
     *
     * @param json is json object to parse
     */
    private void parse(JSONObject json) {
        Iterator<String> keysIterator = json.keys();
        while (keysIterator.hasNext()) {
            try {
                String key = keysIterator.next();
                // A key whose value cannot be read is logged and skipped; the remaining keys still
                // load.
                String val = json.getString(key);
                conditions.put(key, val);
            } catch (JSONException e) {
                AppLog.logException("AdConditions", e);
            }
        }
    }

    /**
     * Check if ad item data applies for given conditions.
     *
     * @return true if ad item is eligible for given conditions
     */
    public boolean matches() {
        // Every checked condition must hold. An empty map matches, and the first failing rule
        // returns false.
        for (String key : conditions.keySet()) {
            String value = conditions.get(key);
            if (key.equals("app_installed")) {
                if (!isAppInstalled(value))
                    return false;
            } else if (key.equals("app_not_installed")) {
                if (isAppInstalled(value))
                    return false;
            }
        }
        return true;
    }

    /**
     * Insert conditions into JSON object
     *
     * @return json object with condition properties
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> param : conditions.entrySet()) {
            try {
                json.put(param.getKey(), param.getValue());
            } catch (JSONException e) {
                AppLog.logException("AdConditions", e);
            }

        }
        return json;
    }

    /**
     * Helper method to find out if some application is installed
     *
     * @param packageName is package name of some application
     * @return true if application is installed
     */
    private boolean isAppInstalled(String packageName) {
        return SystemUtils.isPackageInstalled(packageName);
    }

}
