/*
 * A pager adapter with one ThemeFragment per TabType, in enum order. instantiateItem records each
 * fragment the pager creates or restores, so the two accessors can reach the theme page and the
 * my-themes page. startUpdate moves the pager once to the requested start tab.
 */
package com.melbenex.mobi.classes.store;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

/**
 * The store's tabs, one ThemeFragment each, opening at the tab that it is given.
 */
public class StorePagerAdapter extends FragmentPagerAdapter {
    /**
     * Indexed by TabType ordinal; a slot stays null until the pager instantiates that page.
     */
    private final ThemeFragment[] fragments = new ThemeFragment[TabType.values().length];
    private int startTab;

    public StorePagerAdapter(FragmentManager fm, int startTab) {
        super(fm);
        this.startTab = startTab;
    }

    @Override
    public Fragment getItem(int position) {
        return ThemeFragment.newList(TabType.values()[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ThemeFragment fragment = (ThemeFragment) super.instantiateItem(container, position);
        // Recording here rather than in getItem also catches fragments the FragmentManager
        // restores, for which getItem is not called.
        fragments[position] = fragment;
        return fragment;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
        if (startTab > 0) {
            final ViewPager pager = (ViewPager) container;
            final int tab = startTab;
            // Cleared first so that later update passes do not move the pager back; a start tab of
            // 0 needs no move, because the pager opens there.
            startTab = 0;
            // Posted so that the move runs after the current update pass has finished.
            pager.post(new Runnable() {
                @Override
                public void run() {
                    pager.setCurrentItem(tab);
                }
            });
        }
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TabType.values()[position].getTitle();
    }

    /** The page of every theme. */
    public ThemeFragment getThemeFragment() {
        // Null until the pager has instantiated that tab.
        return fragments[TabType.AVAILABLE.ordinal()];
    }

    /** The page of the user's own themes. */
    public ThemeFragment getListFragment() {
        return fragments[TabType.MY_THEMES.ordinal()];
    }
}
