/*
 * A singleton cache of news rows. reload rebuilds the list from what AdManager loads, and getItems
 * hands out copies. Both methods are synchronized on the manager, so a reader never sees a
 * half-rebuilt list, and changing a returned copy leaves the cache untouched.
 */
package com.melbenex.mobi.classes.news;

import com.melbenex.mobi.data.AdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored news, newest first, as the feed and the widgets show them.
 */
public class NewsManager {
    private static final NewsManager instance = new NewsManager();

    private final List<NewsItem> items = new ArrayList<>();

    public static NewsManager getInstance() {
        return instance;
    }

    /**
     * Reads the news from the store again.
     */
    public synchronized void reload() {
        items.clear();
        for (CNews news : AdManager.getInstance().loadNews()) {
            items.add(new NewsItem(news));
        }
    }

    public synchronized List<NewsItem> getItems() {
        return new ArrayList<>(items);
    }
}
