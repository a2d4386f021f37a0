/*
 * Names the two moments that replace a shown ad: a change of feed category and a feed refresh.
 */
package com.melbenex.mobi.classes.ads;

/**
 * When an ad on screen is replaced.
 */
public enum RefreshTrigger {
    ON_FEED_CATEGORY_SELECTION_CHANGED,
    ON_FEED_REFRESH
}
