package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;

/** Stand-in for the search SDK's view helpers. */
public final class Utils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
