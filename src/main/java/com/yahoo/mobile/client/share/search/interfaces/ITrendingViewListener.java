/*
 * Notified when a TrendingView is ready for use, or with a SearchError when it fails.
 */
package com.yahoo.mobile.client.share.search.interfaces;

import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.ui.view.TrendingView;

public interface ITrendingViewListener {
    void onTrendingViewReady(TrendingView trendingView);
    void onTrendingViewError(SearchError error);
}
