/*
 * Holds the fields common to every ad record and converts them between JSON and memory. The JSON
 * constructor calls parse, and fillJson writes the fields back out for storage. score combines the
 * time window, install conditions, appearance availability and optional params into a 0 or -1
 * eligibility value. Subclasses supply load and logImpression and may override onRecycle, while
 * save forwards to logImpression. The shown flag starts false and changes through setShown, and
 * reportClick sends a click event to analytics.
 */
package com.melbenex.mobi.classes.ads;

import com.melbenex.mobi.activities.ActListFeed;
import com.melbenex.mobi.analytics.AnalyticsManager;
import com.melbenex.mobi.analytics.ScoreEvent;
import com.melbenex.mobi.analytics.events.EventCategory;
import com.melbenex.mobi.analytics.events.NewsItemAction;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.GaParams;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAd {
    public static final ScreenPosition DEFAULT_LOCATION = ScreenPosition.BOTTOM;
    public static final RefreshTrigger DEFAULT_REFRESH_TRIGGER = RefreshTrigger.ON_FEED_CATEGORY_SELECTION_CHANGED;

    private String id;
    protected String category;
    protected String typeName;
    private int type;

    private AdConditions conditions;
    private AdAppearances appearances;
    protected AdParams params;
    private int position;

    private long startTime;
    private long endTime;
    protected String clickUrl;

    private AnalyticsManager tracker;
    
    private boolean shown;
    
    protected BaseAd() {
    	// nothing to be built here
    }
    
    public BaseAd(JSONObject json) {
        shown = false;
        this.parse(json);
    }

    /**
     * Fields are read in order inside one try block. The first missing required key (id,
     * start_time, end_time, conditions, appearances or click_URL) throws JSONException, which is
     * logged, and every field after it keeps its default; for example, a record without start_time
     * leaves endTime at 0 and position at 0 rather than -1.
     */
    protected void parse(JSONObject json) {
        try {
            id = json.getString("id");
            category = json.has("category") ? json.getString("category") : "native";
            typeName = json.has("type_name") ? json.getString("type_name") : "default_type_name";
            type = json.has("type") ? json.getInt("type") : 0;
            startTime = json.getLong("start_time");
            endTime = json.getLong("end_time");
            position = json.has("position") ? json.getInt("position") : -1;
            // params stays null when absent; getPosition and reportClick both check for that.
            params = (json.has("params") ? new AdParams(json.getJSONObject("params")) : null);
            conditions = new AdConditions(json.getJSONObject("conditions"));
            appearances = new AdAppearances(id, json.getJSONObject("appearances"));
            clickUrl = json.getString("click_URL");
        } catch (JSONException e) {
            AppLog.logException("BaseAd", e);
        }
    }

    public String getId() {
        return id;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * A params object takes precedence even when it lacks "position": with params {} and a
     * top-level position of 3 the result is -1, because AdParams.getPosition returns -1 for a
     * missing or non-integer value.
     */
    public int getPosition() {
        return params != null ? params.getPosition() : position;
    }

    public AdConditions getConditions() {
    	return conditions;
    }
    
    public AdAppearances getAppearances() {
    	return appearances;
    }
    
    public AdParams getParams() {
        return params;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getType() {
        return type;
    }
    
    /**
     * Check if ad item has active period for current time (class start time / end time)
     *
     * @return true if current timestamp is within ad interval
     */
    public boolean isActive() {
        // Times are whole seconds since the epoch and both ends are inclusive; with start 100 and
        // end 200, now = 200 is active and 201 is not.
        long now = System.currentTimeMillis() / 1000L;
        return now >= startTime && now <= endTime;
    }

    /**
     * Serialize ad properties into a JSON string
     *
     * @return JSON string with ad properties
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        return fillJson(json);
    }

    /**
     * Fill JSON object with ad properties.
     *
     * @param json is JSON object to be filled with data
     * @return JSON string, or null on error
     */
    public String fillJson(JSONObject json) {
        // Writes into the caller's object, so keys already in json are kept unless overwritten
        // here.
        try {

            json.put("id", id);
            json.put("category", category);
            json.put("type_name", typeName);
            json.put("type", type);
            json.put("start_time", startTime);
            json.put("end_time", endTime);
            if (params != null) {
            	json.put("params", params.toJson());
			}
            // The raw position field is written, not getPosition(), so a position inside params
            // does not replace it in the stored JSON.
            json.put("position", position);
            json.put("conditions", conditions.toJson());
            json.put("appearances", appearances.toJson());
            // The log is written before click_URL is added, so the logged text never contains it.
            LoggerProvider.getLogger().debug("BaseAd:toJsonString", json.toString());
            if (clickUrl != null) {
                json.put("click_URL", clickUrl);
            }
            return json.toString();
        } catch (JSONException e) {
            AppLog.logException("BaseAd", e);
            return null;
        }
    }

    /**
     * Calculate "how much appropriate ad object is" for displaying
     *
     * @param interaction is the interaction event to match, or null
     * @return 0 if the ad can be displayed, -1 otherwise
     */
    public int score(Enum interaction) {
        // Starts at -1 so that any failed check or caught exception leaves the ad ineligible.
        int score = -1;
        try {
            // The && chain short-circuits in this order, so install conditions are only checked
            // for ads inside their time window, and appearances only after both pass.
            if (isActive() &&           // timestamp check
                    getConditions().matches() && // installed packages check
                    getAppearances().isAvailable()) {
                // A null interaction skips params; with an interaction, params must exist and
                // match it, and when params is null the call throws and the catch below keeps -1.
                score = (interaction == null || getParams().matches(interaction)) ? 0 : -1;
            }
        } catch (Exception e) {
            AppLog.logException("BaseAd", e);
            AppLog.logError("BaseAd: calculate score error");
        }
        return score;
    }

    /**
     * Calculate score for general occasions
     * @return score
     */
    public int getScore() {
        // Passes a null interaction, so only time, conditions and appearances decide the score.
        return score(null);
    }

    /**
     * Report ad click to analytics
     */
    public void reportClick() {
        // The tracker is fetched on every call; when it is null nothing is sent.
        tracker = AnalyticsManager.getInstance(KiboApp.getInstance());
        String adPos = null;
        // adPos stays null when there are no params, but becomes "" when params have no screen
        // location.
        if (params != null) {
            adPos = params.getLocationOnScreen();
            if (adPos == null) adPos = "";
        }

        // This replaces a null clickUrl in the object itself, so later fillJson calls write
        // click_URL as an empty string.
        if (clickUrl == null)
            clickUrl = "";
        String properties = GaParams.buildParams(
                "Source", "fromKiboApp",
                "AdTypeName", category,
                "AdSourceName", typeName,
                "AdPosition", adPos,
                "pageName", ActListFeed.currentPageName,
                "AdUrl", clickUrl
        );
        if (tracker != null) {
            tracker.trackEvent(
                    EventCategory.GA_CAT_NEWS_ITEM,
                    NewsItemAction.GA_ACT_NEWS_AD_CLICKED,
                    properties,
                    GaParams.getScore(ScoreEvent.SCORE_NEWS_ITEM_AD_CLICKED)
            );
        }
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public boolean isShown() {
        return shown;
    }

    protected void setShown(boolean value) {
        shown = value;
    }

    /**
     * Empty by default, so subclasses need not override it.
     */
    public void onRecycle() {
        // default implementation
    }

    /**
     * Stores the ad as its impression does.
     */
    public void save() {
        // save adds no logic of its own, so storing an ad and logging its impression are the same
        // operation in every subclass.
        logImpression();
    }

    abstract public void logImpression();
    
    abstract public void load();
}
