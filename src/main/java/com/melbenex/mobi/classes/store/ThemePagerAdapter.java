/*
 * Makes one preview page per theme of its catalog. Each page carries only the tab and position and
 * looks up its own theme when it refreshes.
 */
package com.melbenex.mobi.classes.store;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The preview pager: one page for each theme of a tab.
 */
public class ThemePagerAdapter extends FragmentStatePagerAdapter {
    private final ThemeCatalog catalog;

    public ThemePagerAdapter(FragmentManager fm, ThemeCatalog catalog) {
        super(fm);
        this.catalog = catalog;
    }

    @Override
    public Fragment getItem(int position) {
        return ThemeFragment.newPreview(catalog.getTab(), position);
    }

    @Override
    public int getCount() {
        // The count follows the live catalog, which the loader refills in place.
        return catalog.size();
    }
}
