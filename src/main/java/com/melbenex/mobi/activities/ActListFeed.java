/*
 * Keeps the feed's current page name in a static field that all code shares, empty until something
 * sets it.
 */
package com.melbenex.mobi.activities;

/**
 * The news feed screen; the page it shows names the page of the ad clicks.
 */
public class ActListFeed extends BaseActivity {
    public static String currentPageName = "";
}
