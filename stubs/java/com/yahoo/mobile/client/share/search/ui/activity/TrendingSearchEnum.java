package com.yahoo.mobile.client.share.search.ui.activity;

/** Stand-in for the search SDK's trending categories. */
public enum TrendingSearchEnum {
    NONE, NEWS, ENTERTAINMENT, SPORTS
}
