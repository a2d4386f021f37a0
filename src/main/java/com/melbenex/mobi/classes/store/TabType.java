/*
 * Names the store's two tabs with the title shown for each; declaration order gives each tab's
 * index.
 */
package com.melbenex.mobi.classes.store;

/**
 * The store's tabs: every theme, and the user's own themes (free, bought or the default one).
 */
public enum TabType {
    AVAILABLE("Themes"),
    MY_THEMES("My themes");

    private final String title;

    TabType(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
