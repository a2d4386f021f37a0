package com.melbenex.mobi.classes.ads;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.melbenex.mobi.utils.AppLog;

/**
 * Placement parameters from the ad JSON, with every value kept as a string.
 */
public class AdParams {
    private Map<String, String> params = new HashMap<String, String>();

    private AdParams() {
        // forbid default constructor
    }

    public AdParams(JSONObject json) {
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
                String val = json.getString(key);
                params.put(key, val);
            } catch (JSONException e) {
                AppLog.logException("AdParams", e);
            }
        }
    }

    /**
     * Check if ad item data applies for given params.
     *
     * @return true if ad item is eligible for given params
     */
    public boolean matches(Enum interactionEvent) {
        // When location_on_screen or when_to_show is present, it must equal the event name
        // ignoring case. Both keys are compared with the same event, so an ad carrying both
        // matches only if they hold the same value. Other keys are ignored, and an empty map
        // matches.
        for (String key : params.keySet()) {
            boolean param = params.get(key).toUpperCase().equals(interactionEvent.toString().toUpperCase());
            if (key.equals("location_on_screen")) {
                if (!param) return false;
            } else if (key.equals("when_to_show")) {
                if (!param) return false;
            }
        }
        return true;
    }

    /**
     * Insert params into JSON object
     *
     * @return json object with param properties
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> param : params.entrySet()) {
            try {
                json.put(param.getKey(), param.getValue());
            } catch (JSONException e) {
                AppLog.logException("AdParams", e);
            }

        }
        return json;
    }

    public String getWhenToShow() {
        return params.get("when_to_show");
    }

    /**
     * Returns -1 when position is missing or not an integer; "3" gives 3 and "top" gives -1.
     */
    public int getPosition() {
        int res = -1;
        try {
            res = Integer.parseInt(params.get("position"));
        } catch (Exception ignored) {
        }
        return res;
    }

    public String getLocationOnScreen() {
        return params.get("location_on_screen");
    }

    public ScreenPosition getLocation() {
        // Requires location_on_screen to be present. An empty value gives NONE; any other value
        // must name a ScreenPosition ignoring case, or valueOf throws.
        return getLocationOnScreen().isEmpty() ? ScreenPosition.NONE : ScreenPosition.valueOf(getLocationOnScreen().toUpperCase());
    }
}
