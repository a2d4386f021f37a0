/*
 * Hooks into the search SDK's footer creation to fill the app's SearchTabBar with one tab per
 * vertical name the SDK passes in. Each tab's label is the vertical name with its first letter
 * upper-cased. If the footer page has no SearchTabBar among its direct children, or there are no
 * verticals, the footer is left as the SDK built it.
 */
package com.melbenex.mobi.activities;

import android.content.Context;
import android.widget.LinearLayout;

import com.melbenex.mobi.yahoosearch.SearchTabBar;
import com.yahoo.mobile.client.share.search.interfaces.ISearchVertical;
import com.yahoo.mobile.client.share.search.ui.activity.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's search screen: the search SDK's screen, with the app's footer tab bar showing one tab
 * per vertical of the search.
 */
public class YahooActivity extends SearchActivity {
    @Override
    protected void onFooterCreated(LinearLayout page, ArrayList<String> verticals) {
        SearchTabBar tabBar = findTabBar(page);
        if (tabBar != null && !verticals.isEmpty()) {
            List<ISearchVertical> tabs = new ArrayList<>();
            for (final String vertical : verticals) {
                tabs.add(new ISearchVertical() {
                    @Override
                    public String getLabel(Context context) {
                        // Capitalises only the first character, so "news" becomes "News"; each
                        // vertical name is assumed non-empty.
                        return vertical.substring(0, 1).toUpperCase() + vertical.substring(1);
                    }
                });
            }
            tabBar.bindVerticals(tabs);
        }
    }

    /**
     * Looks only at direct children of the footer page and returns the first SearchTabBar found,
     * or null if none.
     */
    private SearchTabBar findTabBar(LinearLayout page) {
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof SearchTabBar) {
                return (SearchTabBar) page.getChildAt(i);
            }
        }
        return null;
    }
}
