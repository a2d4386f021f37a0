/*
 * A feed ad that fills itself with recommendations instead of a fixed creative. Its partner key
 * and widget id come from the "params" object of the ad JSON. load builds local settings from the
 * cached recommendations URL, that key and the app version, then starts an async task that asks
 * for recommendations using the ad's click URL and widget id. A successful response replaces the
 * held list, and the ad counts as shown only if the list is non-empty. bindView then puts the
 * first recommendation's content in the row title and swaps the base click handler for one that
 * resolves the recommendation's address through the click service, reports the click and opens
 * that address.
 */
package com.melbenex.mobi.classes.ads;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentario.OBSDK.Click.ClickService;
import com.fentario.OBSDK.Entities.OBLocalSettings;
import com.fentario.OBSDK.Entities.OBRecommendation;
import com.fentario.OBSDK.Entities.OBRecommendationsResponse;
import com.fentario.OBSDK.FetchRecommendations.OBRequest;
import com.fentario.OBSDK.FetchRecommendations.RecommendationsAsyncTaskGenerator;
import com.fentario.OBSDK.FetchRecommendations.RecommendationsHasher;
import com.fentario.OBSDK.FetchRecommendations.RecommendationsListener;
import com.fentario.OBSDK.OutbrainException;
import com.fentario.OBSDK.Utilities.OBCookieSyncer;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.classes.news.NewsItem;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.config.DefaultConfig;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.SystemUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A recommendations ad: it fetches the recommendations for its page through the recommendation
 * client, shows the first one, and reports a click through the client before opening it.
 */
public class OutbrainAd extends AdItem {
    private final String partnerKey;
    private final String widgetId;
    /**
     * Starts empty, so a bind before any successful load shows the plain ad row with the base
     * click handler. Each success replaces the whole list.
     */
    private List<OBRecommendation> recommendations = new ArrayList<>();

    public OutbrainAd(JSONObject json) {
        super(json);
        JSONObject params = json.optJSONObject("params");
        // Without "params" both ids are empty strings; org.json's optString also gives an empty
        // string for a missing key.
        partnerKey = params == null ? "" : params.optString("partner_key");
        widgetId = params == null ? "" : params.optString("widget_id");
    }

    @Override
    public void load() {
        KiboApp app = KiboApp.getInstance();
        // Uses the URL in DefaultConfig when no recommendations URL is cached.
        OBLocalSettings settings = new OBLocalSettings(
                CachedPreferences.INSTANCE.getString("urlRecommendations", DefaultConfig.defaultUrlRecommendations),
                partnerKey, SystemUtils.getAppVersion(app));
        RecommendationsAsyncTaskGenerator.createTask(app, new OBRequest(getClickUrl(), widgetId, 0), settings,
                new RecommendationsListener() {
                    @Override
                    public void onOutbrainRecommendationsSuccess(OBRecommendationsResponse response) {
                        recommendations = response.getAll();
                        // An empty list marks the ad not shown; a failure (below) only logs and
                        // changes neither the list nor the flag.
                        setShown(!recommendations.isEmpty());
                    }

                    @Override
                    public void onOutbrainRecommendationsFailure(OutbrainException exception) {
                        AppLog.logError("OutbrainAd: " + exception.getMessage());
                    }
                }, new OBCookieSyncer(app)).start();
    }

    @Override
    protected View bindView(View row, NewsItem item) {
        // The base call reuses or builds the row, sets the reportClick handler and logs the
        // impression; the code below only adjusts that row.
        View adRow = super.bindView(row, item);
        // The row must carry the lo_ad_outbrain tag that NewsAdFactory sets. The container is made
        // visible even when no recommendations have arrived.
        LinearLayout outbrainLayout = (LinearLayout) adRow.getTag(AppResources.ViewIds.lo_ad_outbrain);
        outbrainLayout.setVisibility(View.VISIBLE);
        if (!recommendations.isEmpty()) {
            final OBRecommendation recommendation = recommendations.get(0);
            TextView title = (TextView) adRow.findViewById(AppResources.ViewIds.txtAdsDataTitle);
            title.setText(recommendation.getContent());
            // Replaces the base listener, so a click is reported once, here, after the click
            // service has resolved the address to open.
            adRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KiboApp app = KiboApp.getInstance();
                    String url = new ClickService(new RecommendationsHasher(), app.getExecutor(), new OBCookieSyncer(app)).click(app, recommendation);
                    reportClick();
                    app.openUrl(url);
                }
            });
        }
        return adRow;
    }
}
