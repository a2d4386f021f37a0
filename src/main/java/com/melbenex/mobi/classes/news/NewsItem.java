/*
 * Wraps one CNews as a feed row; the wrapped item is fixed at construction.
 */
package com.melbenex.mobi.classes.news;

/**
 * One row of the feed: a news item.
 */
public class NewsItem {
    private final CNews news;

    public NewsItem(CNews news) {
        this.news = news;
    }

    public CNews getNews() {
        return news;
    }
}
