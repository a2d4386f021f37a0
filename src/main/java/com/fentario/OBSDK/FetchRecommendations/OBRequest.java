/*
 * Immutable value that the address builder reads: the page address, widget id and index go into
 * the url, widgetJSId and idx query parameters.
 */
package com.fentario.OBSDK.FetchRecommendations;

/**
 * A request for recommendations: the page they go with, the widget and the request's index in
 * the page view (0 starts a new one).
 */
public class OBRequest {
    private final String url;
    private final String widgetId;
    private final int idx;

    public OBRequest(String url, String widgetId, int idx) {
        this.url = url;
        this.widgetId = widgetId;
        this.idx = idx;
    }

    public String getUrl() {
        return url;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public int getIdx() {
        return idx;
    }
}
