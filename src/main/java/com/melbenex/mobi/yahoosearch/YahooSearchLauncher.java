/*
 * Opens the Yahoo search SDK's search screen from the keyboard, either empty or with a query
 * already filled in. Both public entry points log analytics events and then build an intent.
 * Building it sets up the SDK once, applies the user's safe-search, history, trending and tab
 * choices, and sends the launch to YahooActivity. The singleton keeps the latest context in a
 * field that initSdk and the status listener read, so buildSearchIntent must store it before
 * initSdk runs.
 */
package com.melbenex.mobi.yahoosearch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.activities.YahooActivity;
import com.melbenex.mobi.analytics.AnalyticsManager;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.analytics.ScoreEvent;
import com.melbenex.mobi.analytics.events.EventCategory;
import com.melbenex.mobi.analytics.events.YahooSearchBarAction;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.SystemUtils;
import com.melbenex.mobi.utils.GaParams;
import com.yahoo.mobile.client.share.search.interfaces.ISearchStatusListener;
import com.yahoo.mobile.client.share.search.settings.SearchSDKSettings;
import com.yahoo.mobile.client.share.search.ui.activity.SearchActivity;
import com.yahoo.mobile.client.share.search.ui.activity.TrendingSearchEnum;
import com.yahoo.mobile.client.share.search.util.SafeSearchEnum;

import java.util.HashSet;

public class YahooSearchLauncher {

    /**
     * Created lazily by getInstance, with a null check before and after taking a lock on the
     * class.
     */
    private static YahooSearchLauncher instance;

    /**
     * Overwritten each time an intent is built; the status listener's getContext returns whatever
     * was stored last.
     */
    private Context context;

    private ISearchStatusListener statusListener;

    /**
     * Set once initSdk has run; after that the SDK is never set up again, so only the first
     * context's app id and API key are used.
     */
    private boolean sdkInitialized = false;

    private AnalyticsManager analytics;

    private YahooSearchLauncher() {
    }

    public static YahooSearchLauncher getInstance() {
        if (instance == null) {
            synchronized (YahooSearchLauncher.class) {
                if (instance == null) {
                    instance = new YahooSearchLauncher();
                }
            }
        }
        return instance;
    }

    private void initAnalytics() {
        analytics = AnalyticsManager.getInstance(KiboApp.getInstance());
    }

    public void openSearch(final Context activityContext, String source) {
        // Fetched on every call; when the analytics manager is null no events are sent, but the
        // search still opens.
        initAnalytics();
        final String params = GaParams.buildParams("Source", source, "sdkVersion", activityContext.getResources().getString(AppResources.StringResourceIds.yahoo_sdk_version));

        if (analytics != null) {
            analytics.trackEvent(EventCategory.GA_CAT_YAHOO_SEARCH_BAR,
                    YahooSearchBarAction.GA_ACT_KEYBOARD_SEARCH_BAR_CLICKED, params,
                    GaParams.getScore(ScoreEvent.SCORE_YAHOO_SEARCH_BAR_CLICKED));
        }

        Intent intent = buildSearchIntent(activityContext, null);

        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // itself an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activityContext.startActivity(intent);
    }

    public void openSearchWithQuery(final Context activityContext, final String query) {
        initAnalytics();
        // Here the source is fixed, unlike in openSearch, and the query is logged as a second,
        // query-submitted event.
        final String params = GaParams.buildParams("Source", "fromKiboApp", "sdkVersion", activityContext.getResources().getString(AppResources.StringResourceIds.yahoo_sdk_version));

        if (analytics != null) {
            analytics.trackEvent(EventCategory.GA_CAT_YAHOO_SEARCH_BAR,
                    YahooSearchBarAction.GA_ACT_KEYBOARD_SEARCH_BAR_CLICKED, params,
                    GaParams.getScore(ScoreEvent.SCORE_YAHOO_SEARCH_BAR_CLICKED));

            String submitParams = GaParams.buildParams("SearchTerm", query);
            analytics.trackEvent(EventCategory.GA_CAT_YAHOO_SEARCH_BAR,
                    YahooSearchBarAction.GA_ACT_KEYBOARD_SEARCH_BAR_QUERY_SUBMITTED,
                    submitParams, GaParams.getScore(ScoreEvent.SCORE_YAHOO_QUERY_SUBMITTED));
        }

        Intent intent = buildSearchIntent(activityContext, query);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activityContext.startActivity(intent);
    }

    private Intent buildSearchIntent(final Context activityContext, final String query) {
        context = activityContext;
        if (!sdkInitialized) {
            initSdk();
        }
        SearchActivity.IntentBuilder ib = new SearchActivity.IntentBuilder();

        // These settings are global to the SDK and are applied again on every launch, so a changed
        // safe-search preference takes effect the next time search opens.
        SearchSDKSettings.setSearchSuggestEnabled(true);

        SearchSDKSettings.setSafeSearch(safeSearchMode(activityContext));
        ib.setNumberOfHistoryItems(historyItemCount(activityContext));
        ib.setTrendingCategory(trendingMode(activityContext));

        ib.setCustomFooter(AppResources.LayoutIds.search_view_custom_footer_dark);

        if (query != null)
            ib.setQueryString(query);

        addVerticals(ib, activityContext);

        Intent intent = ib.buildIntent(activityContext);
        // Replacing the component sends the builder's extras to YahooActivity instead of the SDK's
        // own SearchActivity.
        intent.setComponent(new ComponentName(activityContext, YahooActivity.class));
        return intent;
    }

    private void initSdk() {
        // The listener must exist before initialization because it is passed in along with the
        // settings.
        createStatusListener();
        SearchSDKSettings.Builder builder = new SearchSDKSettings.Builder(context.getResources().getString(AppResources.StringResourceIds.yahoo_search_app_id));

        SearchSDKSettings.initializeSearchSDKSettings(builder.setDeveloperMode(false)
                .setYoutubeEnabled(true)
                .setGoogleApiKey(context.getString(AppResources.StringResourceIds.google_developers_key)), statusListener);
        sdkInitialized = true;
    }

    private void addVerticals(SearchActivity.IntentBuilder ib, Context contextVertical) {
        boolean video = false;
        boolean image = false;
        boolean web = false;

        // Each stored name must match a SearchTab constant exactly, since valueOf throws
        // IllegalArgumentException on any other string; with nothing stored, no vertical is added.
        for (String tab : AppUtils.getStringSet("multi_tabs_selection", new HashSet<String>())) {
            SearchTab t = SearchTab.valueOf(tab);
            switch (t) {
                case WEB:
                    web = true;
                    continue;
                case IMAGE:
                    image = true;
                    continue;
                case VIDEO:
                    video = true;
                    continue;
            }
        }
        // Verticals are always added in the order web, image, video, whatever order the stored set
        // returns.
        if (web) {
            ib.addWebVertical();
        }
        if (image) {
            ib.addImageVertical();
        }
        if (video) {
            ib.addVideoVertical();
        }
    }

    private void createStatusListener() {
        statusListener = new ISearchStatusListener() {
            @Override
            public void onSearchStatusReceived(SearchAppIdStatus status) {
                if (status == SearchAppIdStatus.VALID) {
                    Log.d("MMM", "onSearchStatusReceived" + status);
                } else {
                    Log.d("MMM", "onSearchStatusReceived" + status);
                }
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
    }

    private SafeSearchEnum safeSearchMode(Context context) {
        boolean defaultValue = false;
        boolean yahooSafeSearchValue = SystemUtils.getBoolean("check_box_yahoo_safe_search", defaultValue);
        // Off unless the user has checked the safe-search box; checked gives STRICT.
        return yahooSafeSearchValue ? SafeSearchEnum.STRICT : SafeSearchEnum.OFF;
    }

    private int historyItemCount(Context context) {
        boolean defaultValue = true;
        boolean yahooSearchBarHistoryValue = SystemUtils.getBoolean("check_box_yahoo_search_bar_history", defaultValue);
        // History is on by default; unchecking it sets the number of history items to 0.
        return yahooSearchBarHistoryValue ? context.getResources().getInteger(AppResources.IntegerIds.yahoo_number_of_history_items) : 0;
    }

    private TrendingSearchEnum trendingMode(Context context) {
        boolean trendsSearchValue = SystemUtils.getBoolean("check_box_trends_search", true);
        String yahooSearchBarTrendsMode = context.getResources().getString(AppResources.StringResourceIds.yahoo_search_bar_trends_mode);
        // Trending is on by default; the resource string is uppercased and must name a
        // TrendingSearchEnum constant, or valueOf throws.
        return !trendsSearchValue ? TrendingSearchEnum.NONE : TrendingSearchEnum.valueOf(yahooSearchBarTrendsMode.toUpperCase());
    }
}
