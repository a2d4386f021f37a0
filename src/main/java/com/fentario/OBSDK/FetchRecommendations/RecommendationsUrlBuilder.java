/*
 * Builds a request address by appending query parameters to the settings' base address with
 * Uri.Builder, which encodes each key and value. The apv value is read from
 * FetchRecommendationsThread.SESSION_ADS_PAGE_VIEW at the time of each call, so the same request
 * gives a different address once that field changes.
 */
package com.fentario.OBSDK.FetchRecommendations;

import android.content.Context;
import android.net.Uri;

import com.fentario.OBSDK.Entities.OBLocalSettings;

/**
 * The address of a recommendations request: the settings' base with the partner key, the page,
 * the widget, the index, the app version and whether paid ads already showed in this page view.
 */
public class RecommendationsUrlBuilder {
    private final OBLocalSettings settings;

    public RecommendationsUrlBuilder(OBLocalSettings settings) {
        this.settings = settings;
    }

    /**
     * app_id is the context's package name, so any context of the app gives the same address; for
     * example idx 0 is sent as the text "0".
     */
    public String getUrl(Context context, OBRequest request) {
        return Uri.parse(settings.getBaseUrl()).buildUpon()
                .appendQueryParameter("key", settings.getPartnerKey())
                .appendQueryParameter("url", request.getUrl())
                .appendQueryParameter("widgetJSId", request.getWidgetId())
                .appendQueryParameter("idx", String.valueOf(request.getIdx()))
                .appendQueryParameter("version", settings.getAppVersion())
                .appendQueryParameter("apv", String.valueOf(FetchRecommendationsThread.SESSION_ADS_PAGE_VIEW))
                .appendQueryParameter("app_id", context.getPackageName())
                .build().toString();
    }
}
