package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

/** Stand-in for the search SDK's trending-searches view. */
public class TrendingView extends LinearLayout {
    public TrendingView(Context context) {
        super(context);
    }
}
