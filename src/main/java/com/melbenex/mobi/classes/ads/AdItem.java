/*
 * Base class for feed ads whose showing is simulated. load marks the ad shown at once, and
 * recycling clears that flag. bindView reuses or builds an ad row, wires a click on it to
 * reportClick and logs an impression. Logging an impression saves the ad's JSON and end time
 * through AdManager under the native format, so every bind stores the ad again.
 */
package com.melbenex.mobi.classes.ads;

import android.view.View;

import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.classes.news.NewsAdFactory;
import com.melbenex.mobi.classes.news.NewsItem;
import com.melbenex.mobi.data.AdManager;

import org.json.JSONObject;

/**
 * An ad shown as a row of the feed. The networks whose SDK cannot be had here show the ad that
 * the server described: it counts as loaded once asked for, and its row opens its click address.
 */
public abstract class AdItem extends BaseAd {
    public AdItem(JSONObject json) {
        super(json);
    }

    /**
     * Ads of one position are ordered by when they end, the soonest first.
     */
    public long getSortKey() {
        return getEndTime();
    }

    /**
     * Asks the network for the ad; the cursors ask again while it is not loaded.
     */
    public void requestLoad() {
        load();
    }

    @Override
    public void onRecycle() {
        setShown(false);
    }

    @Override
    public void load() {
        setShown(true);
    }

    @Override
    public void logImpression() {
        AdManager.getInstance().saveAd(getId(), toJsonString(), getEndTime(), AdFormat.NATIVE);
    }

    /**
     * Fills the feed row with the ad.
     */
    protected View bindView(View row, NewsItem item) {
        // A recycled row is reused only if NewsAdFactory tagged it "ad"; a null row or a news row
        // gets a fresh ad row.
        View adRow = row != null && "ad".equals(row.getTag(AppResources.ViewIds.idFeedItemType)) ? row : NewsAdFactory.createAdView();
        // Replaces any listener a reused row still holds from the ad it showed before.
        adRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick();
            }
        });
        logImpression();
        return adRow;
    }
}
