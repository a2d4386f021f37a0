/*
 * Two display modes for a tab's themes; ThemeLoader.getItem looks for PAGER.
 */
package com.melbenex.mobi.classes.store;

/**
 * How a tab's themes are shown: as a list, or one by one in the preview pager.
 */
public enum ViewMode {
    LIST,
    PAGER
}
