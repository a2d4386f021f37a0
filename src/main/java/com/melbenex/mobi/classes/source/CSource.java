/*
 * An immutable news source built from JSON or from values; missing JSON keys give id 0 and an
 * empty name and logo.
 */
package com.melbenex.mobi.classes.source;

import org.json.JSONObject;

/**
 * A news source: its id, name and logo.
 */
public class CSource {
    private final int id;
    private final String name;
    private final String logo;

    public CSource(JSONObject json) {
        this(json.optInt("id"), json.optString("name"), json.optString("logo"));
    }

    public CSource(int id, String name, String logo) {
        this.id = id;
        this.name = name;
        this.logo = logo;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
