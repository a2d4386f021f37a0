/*
 * Keeps one catalog per tab, created up front so getCatalog never returns null for a tab. refresh
 * reads the stored store products on a pool thread. Back on the main thread, fill rebuilds every
 * catalog in place and the listener, if any, is told that loading ended. Because catalogs are
 * cleared and refilled rather than replaced, fragments and pager adapters that hold a catalog see
 * the new contents. A server refresh only starts the request; the local read does not wait for it.
 */
package com.melbenex.mobi.classes.store;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.melbenex.mobi.classes.product.ProductStatus;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.ThemeSwitcher;

import java.util.EnumMap;
import java.util.List;

/**
 * Loads the store's themes from the local store, the default theme first, into one catalog per
 * tab, and tells its listener when they are in. Asked to refresh from the server, it also asks the
 * server for the store's products.
 */
public class ThemeLoader {
    private final EnumMap<TabType, ThemeCatalog> catalogs = new EnumMap<>(TabType.class);
    private LoadListener listener;

    public ThemeLoader(boolean fromServer, LoadListener listener) {
        this.listener = listener;
        for (TabType tab : TabType.values()) {
            catalogs.put(tab, new ThemeCatalog(tab));
        }
        if (fromServer) {
            AppUtils.startGetProducts();
        }
        refresh();
    }

    public void setLoadListener(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * Only drops the listener; a load already running still finishes and fills the catalogs.
     */
    public void release() {
        listener = null;
    }

    public void refresh() {
        new AsyncTask<Void, Void, List<ContentValues>>() {
            @Override
            protected List<ContentValues> doInBackground(Void... params) {
                return AdManager.getInstance().getStoreProducts();
            }

            @Override
            protected void onPostExecute(List<ContentValues> products) {
                fill(products);
                // The listener may have been released or replaced while the read ran; whichever
                // one is set when it ends is told.
                if (listener != null) {
                    listener.onLoaded(true);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private synchronized void fill(List<ContentValues> products) {
        // The default theme always comes first in both tabs because it is free, and the stored
        // products follow in sort order, each using its name as both title and theme name. For
        // example, product A free and B not purchased give AVAILABLE = default, A, B and MY_THEMES
        // = default, A.
        for (ThemeCatalog catalog : catalogs.values()) {
            catalog.clear();
        }
        String defaultTheme = ThemeSwitcher.getDefaultThemeName(KiboApp.getInstance());
        add(new ThemeItem(defaultTheme, defaultTheme, defaultTheme, ProductStatus.FREE));
        for (ContentValues product : products) {
            add(new ThemeItem(product.getAsString("id"), product.getAsString("name"), product.getAsString("name"),
                    ProductStatus.fromString(product.getAsString("status"))));
        }
    }

    private void add(ThemeItem item) {
        // Every theme goes to AVAILABLE, and owned ones also go to MY_THEMES as the same object.
        catalogs.get(TabType.AVAILABLE).add(item);
        if (item.isOwned()) {
            catalogs.get(TabType.MY_THEMES).add(item);
        }
    }

    public synchronized ThemeCatalog getCatalog(TabType tab) {
        return catalogs.get(tab);
    }

    public synchronized int getThemeCount(TabType tab) {
        return catalogs.get(tab).size();
    }

    /**
     * The theme at that place of the tab that the preview pager shows, or of the store's full list.
     */
    public synchronized ThemeItem getItem(int position) {
        // Starts from AVAILABLE and takes the last catalog, in tab order, whose view mode is
        // PAGER. Positions outside it, negative ones included, give null.
        ThemeCatalog shown = catalogs.get(TabType.AVAILABLE);
        for (ThemeCatalog catalog : catalogs.values()) {
            if (catalog.getViewMode() == ViewMode.PAGER) {
                shown = catalog;
            }
        }
        return position >= 0 && position < shown.size() ? shown.get(position) : null;
    }
}
