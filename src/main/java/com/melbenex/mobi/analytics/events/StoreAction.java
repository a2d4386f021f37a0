/*
 * Store and theme action labels. There are twelve constants, so the category's stored mask list
 * needs twelve entries for each to get its own. With eight entries, GA_ACT_THEME_DOWNLOAD (index
 * 8) and every later action keep the default mask 3.
 */
package com.melbenex.mobi.analytics.events;

public enum StoreAction implements EventAction {
    GA_ACT_STORE_OPENED("storeOpened"),
    GA_ACT_STORE_PAGE_ITEM_CLICK("storeItemClick"),
    GA_ACT_THEME_PURCHASE_BUY_BUTTON_CLICKED("themeStoreBuyClick"),
    GA_ACT_STORE_THEME_ITEM_CLICK("themeStoreItemClick"),
    GA_ACT_STORE_FREE_THEME_ACQUIRED("themeStoreDownloadFreeClick"),
    GA_ACT_STORE_THEMES_LIST_OPENED("themeStoreOpened"),
    GA_ACT_STORE_THEME_PREVIEW_OPENED_BY_SWIPE("themePreviewOpenedBySwipe"),
    GA_ACT_STORE_THEME_PREVIEW_OPENED("themePreviewOpened"),
    GA_ACT_THEME_DOWNLOAD("themeDownload"),
    GA_ACT_THEME_PURCHASE_EVENT("themePurchaseEvent"),
    GA_ACT_THEME_THEME_CHANGED("ThemeChanged"),
    GA_ACT_THEME_THEME_DOWNLOAD_FAILED("ThemeDownloadFailed");


    private String label;

    StoreAction(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
