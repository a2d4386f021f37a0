/*
 * Inflates the news-item layout as an ad row and stores four of its child views as tags under
 * their own ids. Ad items can then fetch these containers with getTag instead of searching the
 * view tree each time.
 */
package com.melbenex.mobi.classes.news;

import android.view.LayoutInflater;
import android.view.View;

import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.core.KiboApp;

/**
 * Builds the feed's ad row, with its containers kept as tags as the ad items read them.
 */
public final class NewsAdFactory {
    public static View createAdView() {
        View row = LayoutInflater.from(KiboApp.getInstance()).inflate(AppResources.LayoutIds.lo_news_item, null);
        for (int id : new int[]{AppResources.ViewIds.lorelNewsItemMain, AppResources.ViewIds.lorelAdItemMain,
                AppResources.ViewIds.lo_ad_outbrain, AppResources.ViewIds.lo_news_item_ads}) {
            // A container missing from the layout is stored as a null tag.
            row.setTag(id, row.findViewById(id));
        }
        // AdItem.bindView checks for this "ad" tag before it reuses a recycled row.
        row.setTag(AppResources.ViewIds.idFeedItemType, "ad");
        return row;
    }
}
