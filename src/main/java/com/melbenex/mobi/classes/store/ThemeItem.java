/*
 * Holds one theme's product id, display title, the name passed to the theme switcher and its
 * product status, all fixed at construction.
 */
package com.melbenex.mobi.classes.store;

import com.melbenex.mobi.classes.product.ProductStatus;

/**
 * A theme of the store: its product id, its title, the theme name that the switcher applies and
 * its status.
 */
public class ThemeItem {
    private final String id;
    private final String title;
    private final String themeName;
    private final ProductStatus status;

    public ThemeItem(String id, String title, String themeName, ProductStatus status) {
        this.id = id;
        this.title = title;
        this.themeName = themeName;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThemeName() {
        return themeName;
    }

    /** Free and bought themes can be applied. */
    public boolean isOwned() {
        // Any status other than NOT_PURCHASED counts as owned, a null status included, so such a
        // theme also lands in the MY_THEMES tab.
        return status != ProductStatus.NOT_PURCHASED;
    }
}
