/*
 * Theme store activity that swaps between a tabbed store list and a full-screen theme preview
 * within one activity instance. Each swap calls setContentView, removes every fragment the manager
 * still holds, and builds a fresh adapter. previewCatalog is the state that onBackPressed,
 * selectTab and onStart check to decide whether the list must be rebuilt. One ThemeLoader is
 * shared with the list and theme fragments; a successful load calls onThemesLoaded on each
 * attached ThemeFragment. While started, the activity listens on the Bus, so a StoreUpdatedEvent
 * refreshes the loader on the UI thread.
 */
package com.melbenex.mobi.activities.themes;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.activities.BaseActivity;
import com.melbenex.mobi.analytics.AnalyticsManager;
import com.melbenex.mobi.analytics.ScoreEvent;
import com.melbenex.mobi.analytics.events.EventCategory;
import com.melbenex.mobi.analytics.events.StoreAction;
import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.classes.store.LoadListener;
import com.melbenex.mobi.classes.store.StorePagerAdapter;
import com.melbenex.mobi.classes.store.ThemeCatalog;
import com.melbenex.mobi.classes.store.ThemeFragment;
import com.melbenex.mobi.classes.store.ThemeItem;
import com.melbenex.mobi.classes.store.ThemeLoader;
import com.melbenex.mobi.classes.store.ThemePagerAdapter;
import com.melbenex.mobi.classes.store.TabType;
import com.melbenex.mobi.classes.store.ViewMode;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.utils.GaParams;
import com.melbenex.mobi.utils.network.api.handler.StoreUpdatedEvent;
import com.melbenex.mobi.utils.service.InputServiceManager;

import java.util.List;

/**
 * Theme store screen. It switches between the tabbed store list and a full-screen preview pager by
 * calling setContentView again on the same activity. A non-null previewCatalog means the preview
 * pager is showing.
 */
public class ActThemes extends BaseActivity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // analytics may be null, so every trackEvent call in this class is guarded by a null
        // check.
        this.analytics = AnalyticsManager.getInstance(KiboApp.getInstance());

        previewCatalog = null;
        // The loader is built with no listener; the listener is attached a few lines below through
        // setLoadListener.
        themeLoader = new ThemeLoader(false, null);

        setContentView(AppResources.LayoutIds.layout_theme_store);
        bindBackButton();
        // Tab 0 is the initial tab on a fresh start.
        setupStorePager(0);

        themeLoader.setLoadListener(new LoadListener() {
            @Override
            public void onLoaded(boolean success) {
                // A failed load notifies nobody, so fragments keep whatever they already show.
                if (success) {
                    List<Fragment> fragmentList = ActThemes.this.getSupportFragmentManager().getFragments();
                    if (fragmentList != null) {
                        for (Fragment fragment : fragmentList) {
                            // Null entries in the fragment list are skipped, and only
                            // ThemeFragment instances are notified.
                            if ((fragment != null) && (fragment instanceof ThemeFragment)) {
                                ((ThemeFragment) fragment).onThemesLoaded();
                            }
                        }
                    }
                }
            }
        });

        if (this.analytics != null)
            this.analytics.trackEvent(EventCategory.GA_CAT_STORE, StoreAction.GA_ACT_STORE_THEMES_LIST_OPENED, GaParams.buildParams("Source", "fromStore"),
                    GaParams.getScore(ScoreEvent.SCORE_STORE_THEMES_LIST_OPENED));
    }

    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the activity leaves the foreground, so it does not stay up over
        // other screens.
        ThemeFragment themeFragment = storeAdapter.getThemeFragment();
        if (themeFragment != null)
            themeFragment.hideKeyboard();
    }

    private void bindBackButton() {
        findViewById(AppResources.ViewIds.imgBackToKeyboardStore).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ActThemes.this.analytics != null)
                    ActThemes.this.analytics.trackEvent(EventCategory.GA_CAT_STORE, StoreAction.GA_ACT_STORE_THEME_ITEM_CLICK,
                            GaParams.buildParams("Item", "back"), GaParams.getScore(ScoreEvent.SCORE_STORE_ITEM_BACK));
                ActThemes.this.finish();
                storeAdapter.getThemeFragment().hideKeyboard();
            }
        });
    }

    /**
     * Releases the loader, which was created in onCreate or replaced in reloadThemes.
     */
    protected void onDestroy() {
        super.onDestroy();
        themeLoader.release();
    }

    /**
     * Returns the loader in use now; reloadThemes can replace it with a new instance.
     */
    public ThemeLoader getThemeLoader() {
        return themeLoader;
    }

    /**
     * Replaces the whole content view with the preview pager and keeps catalog as previewCatalog, so
     * back returns to the list at catalog's tab index. The first page shown is item's index within
     * catalog.
     */
    public void openThemePreview(ThemeItem item, ThemeCatalog catalog) {
        // Setting previewCatalog first marks the preview as showing, so onBackPressed and
        // showStoreList route back to the list.
        previewCatalog = catalog;
        this.previewCatalog.setViewMode(ViewMode.PAGER);

        // setContentView replaces only the views, while the list's fragments stay in the manager,
        // so they are removed below.
        setContentView(AppResources.LayoutIds.lo_act_theme_pager);

        // drop the fragments of the previous layout before showing the pager
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> oldFragments = fm.getFragments();
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : oldFragments) {
            if (fragment != null)
                transaction.remove(fragment);
        }
        // commit schedules the removal to run later on the main thread rather than at once.
        transaction.commit();

        final ViewPager pager = (ViewPager) findViewById(AppResources.ViewIds.pagerThemes);

        pager.setAdapter(new ThemePagerAdapter(getSupportFragmentManager(), catalog));
        // Opens on the tapped item. For example, if item is the third entry in catalog, indexOf
        // gives 2 and the pager starts on page 2.
        pager.setCurrentItem(catalog.indexOf(item));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {
                // The item is looked up in themeLoader by the pager's position, not in catalog.
                ThemeItem pagedItem = ActThemes.this.themeLoader.getItem(pager.getCurrentItem());

                // Only at ViewPager.SCROLL_STATE_IDLE, so the swipe event is logged once per
                // settled swipe rather than once per scroll frame.
                if ((state == ViewPager.SCROLL_STATE_IDLE) && (ActThemes.this.analytics != null)) {
                    ActThemes.this.analytics.trackEvent(EventCategory.GA_CAT_STORE, StoreAction.GA_ACT_STORE_THEME_PREVIEW_OPENED_BY_SWIPE,
                            GaParams.buildParams("themeItemId", pagedItem.getId(), "themeItemTitle", pagedItem.getTitle()),
                            GaParams.getScore(ScoreEvent.SCORE_STORE_THEME_PREVIEW_OPENED));
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
            }
        });
        // Two events are logged per tap: an item click tagged with the "newThemes" tab, then a
        // preview-opened event.
        if (this.analytics != null) {
            this.analytics.trackEvent(EventCategory.GA_CAT_STORE, StoreAction.GA_ACT_STORE_THEME_ITEM_CLICK,
                    GaParams.buildParams("themeItemId", item.getId(), "themeItemTitle", item.getTitle(), "tabName", "newThemes"),
                    GaParams.getScore(ScoreEvent.SCORE_STORE_ITEM_TAB_NEW_THEME_SELECTED));

            this.analytics.trackEvent(EventCategory.GA_CAT_STORE, StoreAction.GA_ACT_STORE_THEME_PREVIEW_OPENED,
                    GaParams.buildParams("themeItemId", item.getId(), "themeItemTitle", item.getTitle()),
                    GaParams.getScore(ScoreEvent.SCORE_STORE_THEME_PREVIEW_OPENED));
        }
    }

    /**
     * Builds the list UI in the current layout. tabNum is passed to StorePagerAdapter, a page
     * listener hides the keyboard and logs tab changes, and the TabLayout is linked to the pager.
     */
    private void setupStorePager(final int tabNum) {
        themesPager = (ViewPager) findViewById(AppResources.ViewIds.viewPagerThemeStore);

        // A new adapter is made on every call, so storeAdapter always refers to the fragments of
        // the layout now showing.
        storeAdapter = new StorePagerAdapter(getSupportFragmentManager(), tabNum);
        this.themesPager.setAdapter(storeAdapter);

        this.themesPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {
                // Moving to page 0 hides the keyboard, but only when some view has focus and the
                // theme fragment exists.
                if (position == 0) {
                    View v = ActThemes.this.getCurrentFocus();
                    ThemeFragment fragment = ActThemes.this.storeAdapter.getThemeFragment();
                    if ((v != null) && (fragment != null)) {
                        fragment.hideKeyboard();
                    }
                }
                // The tab's title from the adapter becomes the logged "Item" value.
                if (ActThemes.this.analytics != null)
                    ActThemes.this.analytics.trackEvent(EventCategory.GA_CAT_STORE, StoreAction.GA_ACT_STORE_THEME_ITEM_CLICK,
                            GaParams.buildParams("Item", ActThemes.this.storeAdapter.getPageTitle(position).toString()),
                            GaParams.getScore(ScoreEvent.SCORE_STORE_TAB_SELECTED));
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(AppResources.ViewIds.tabLayoutThemeStore);

        // setupWithViewPager makes one tab per adapter page and keeps tab and page selection in
        // step.
        tabLayout.setupWithViewPager(this.themesPager);
    }

    /**
     * Does nothing when the list is already showing. Otherwise it rebuilds the list layout and
     * reopens the tab stored in previewCatalog.
     */
    private void showStoreList() {
        if (previewCatalog != null) {
            previewCatalog.setViewMode(ViewMode.LIST);
            setContentView(AppResources.LayoutIds.layout_theme_store);
            bindBackButton();

            FragmentManager fm = getSupportFragmentManager();
            // The preview pager's fragments are removed before a new StorePagerAdapter adds the
            // list's fragments.
            List<Fragment> oldFragments = fm.getFragments();
            FragmentTransaction transaction = fm.beginTransaction();
            for (Fragment fragment : oldFragments) {
                if (fragment != null)
                    transaction.remove(fragment);
            }
            transaction.commit();

            // The tab index must be read before previewCatalog is cleared on the next line.
            setupStorePager(previewCatalog.getTabIndex());
            previewCatalog = null;
        }
    }

    /**
     * Shows the list first if the preview is open; themesPager then refers to the rebuilt pager.
     * AVAILABLE selects page 0 and any other type selects page 1.
     */
    public void selectTab(TabType type) {
        showStoreList();
        themesPager.setCurrentItem(type == TabType.AVAILABLE ? 0 : 1);
    }

    /**
     * Refreshes the list fragment and moves the theme fragment's selection back to position 0.
     */
    public void refreshThemes() {
        this.storeAdapter.getListFragment().refreshList();
        this.storeAdapter.getThemeFragment().selectPosition(0);
    }

    public void onBackPressed() {
        // Back from the preview returns to the list, and only back from the list leaves the
        // activity.
        if (previewCatalog != null)
            showStoreList();
        else
            super.onBackPressed();
    }

    public void reloadThemes() {
        // A new loader is made only when none exists or the current one has no AVAILABLE themes;
        // otherwise the existing loader is kept. Its listener notifies ThemeFragments the same way
        // as the one set in onCreate.
        if ((themeLoader == null) || (themeLoader.getThemeCount(TabType.AVAILABLE) == 0)) {
            themeLoader = new ThemeLoader(true, new LoadListener() {

                @Override
                public void onLoaded(boolean success) {
                    if (success) {
                        List<Fragment> fragmentList = ActThemes.this.getSupportFragmentManager().getFragments();
                        if (fragmentList != null) {
                            for (Fragment fragment : fragmentList) {
                                if ((fragment != null) && (fragment instanceof ThemeFragment)) {
                                    ((ThemeFragment) fragment).onThemesLoaded();
                                }
                            }
                        }
                    }
                }
            });
        }
        // Both fragments receive the same loader, whether it is new or the existing one.
        if (this.storeAdapter != null) {
            this.storeAdapter.getListFragment().setThemeLoader(themeLoader);
            this.storeAdapter.getThemeFragment().setThemeLoader(themeLoader);
        }
    }

    protected void onStart() {
        super.onStart();
        // The lock on the class object guards the static flag, which isActive can read from any
        // thread.
        synchronized (ActThemes.class) {
            active = true;
        }
        // Registration lasts only from onStart to onStop, so store events arrive only while the
        // activity is started.
        Bus.getInstance().register(this);
        Bundle extras = getIntent().getExtras();
        // The extra is cast to TabType. Because this runs on every start, coming back to the
        // activity with SOURCE_MODE set also closes an open preview.
        if (extras != null && extras.containsKey("SOURCE_MODE"))
            this.selectTab((TabType) extras.get("SOURCE_MODE"));

    }

    public void onStop() {
        super.onStop();
        synchronized (ActThemes.class) {
            active = false;
        }
        Bus.getInstance().unregister(this);
    }

    public void onEvent(StoreUpdatedEvent event) {
        // notifyStoreChanged posts its work to the UI thread, so this handler does not depend on
        // which thread the Bus delivers on.
        notifyStoreChanged();
    }

    public static boolean isActive() {
        synchronized (ActThemes.class) {
            return active;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // InputServiceManager gets the result first; the superclass handles it only when that call
        // returns false.
        if (!InputServiceManager.getInstance(this).handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    public void notifyStoreChanged() {
        runOnUiThread(new Runnable() {
            public void run() {
                ActThemes.this.themeLoader.refresh();
            }
        });
    }

    private ViewPager themesPager;
    private StorePagerAdapter storeAdapter;

    /**
     * Static, so the flag is shared by every instance of the activity. It is true from onStart to
     * onStop.
     */
    private static boolean active = false;
    private AnalyticsManager analytics;
    private ThemeLoader themeLoader;
    /**
     * Non-null while the preview pager is showing. It holds the tab index that showStoreList
     * reopens.
     */
    private ThemeCatalog previewCatalog;
}
