package com.melbenex.mobi.classes.news;

import com.melbenex.mobi.classes.ads.AdItem;

/**
 * One row of the feed: a news item, or an ad in the news list.
 */
public class NewsItem {
    private final CNews news;
    private final AdItem ad;

    public NewsItem(CNews news) {
        this(news, null);
    }

    public NewsItem(CNews news, AdItem ad) {
        this.news = news;
        this.ad = ad;
    }

    public CNews getNews() {
        return news;
    }

    public AdItem getAd() {
        return ad;
    }
}
