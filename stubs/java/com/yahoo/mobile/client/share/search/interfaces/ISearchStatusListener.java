package com.yahoo.mobile.client.share.search.interfaces;

import android.content.Context;

/** Stand-in for the search SDK's app-id status listener. */
public interface ISearchStatusListener {
    enum SearchAppIdStatus {
        VALID, INVALID
    }

    void onSearchStatusReceived(SearchAppIdStatus status);

    Context getContext();
}
