/*
 * Holds one tab's themes as a list, together with its tab and whether the tab shows them as a list
 * or in the preview pager.
 */
package com.melbenex.mobi.classes.store;

import java.util.ArrayList;

/**
 * The themes of one tab, and how the tab shows them.
 */
public class ThemeCatalog extends ArrayList<ThemeItem> {
    private final TabType tab;
    /**
     * Every catalog starts as a list.
     */
    private ViewMode viewMode = ViewMode.LIST;

    public ThemeCatalog(TabType tab) {
        this.tab = tab;
    }

    public TabType getTab() {
        return tab;
    }

    /**
     * The index follows TabType's declaration order, so AVAILABLE is 0 and MY_THEMES is 1.
     */
    public int getTabIndex() {
        return tab.ordinal();
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
    }
}
