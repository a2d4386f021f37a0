package com.google.android.gms.tagmanager;

import org.json.JSONObject;

/** Stand-in for a Tag Manager container: string values from a JSON object. */
public class Container {
    private final JSONObject values;
    private final boolean isDefault;

    Container(JSONObject values, boolean isDefault) {
        this.values = values;
        this.isDefault = isDefault;
    }

    public String getString(String key) {
        return values.optString(key, "");
    }

    public boolean isDefault() {
        return isDefault;
    }
}
