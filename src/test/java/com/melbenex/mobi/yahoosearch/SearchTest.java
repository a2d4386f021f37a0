/*
 * Robolectric tests of the search feature in a keyboard process. They cover the launcher's
 * analytics events and intents, the search screen's tabs and footer, the supported-country check,
 * location access and query metrics logging. Preferences are written through CachedPreferences
 * before the launcher is called. The launcher's effects are then read back from the last analytics
 * tracker and from the next activity the application recorded. openSearchScreen must run after a
 * launcher call, because it consumes that recorded intent and fails if the intent names another
 * activity.
 */
package com.melbenex.mobi.yahoosearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.R;
import com.melbenex.mobi.TestProcess;
import com.melbenex.mobi.activities.YahooActivity;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.ProcessType;
import com.yahoo.mobile.client.share.search.data.filters.ImageFilter;
import com.yahoo.mobile.client.share.search.interfaces.IQuery;
import com.yahoo.mobile.client.share.search.location.SearchLocationManager;
import com.yahoo.mobile.client.share.search.metrics.ISearchMetricsLogger;
import com.yahoo.mobile.client.share.search.metrics.QueryMetricsLogger;
import com.yahoo.mobile.client.share.search.ui.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SearchTest {
    private KiboApp app;

    @Before
    public void setUp() {
        app = TestProcess.start(ProcessType.KEYBOARD);
    }

    /**
     * GoogleAnalytics here is a process-wide singleton whose trackers pile up, so the last one is
     * the newest. This throws if no tracker has been made yet; callers then take the last hit,
     * which is the latest event.
     */
    private List<Map<String, String>> hits() {
        List<Tracker> trackers = GoogleAnalytics.getInstance(app).getTrackers();
        return trackers.get(trackers.size() - 1).getHits();
    }

    private YahooActivity openSearchScreen() {
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(YahooActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(YahooActivity.class, intent).setup().get();
    }

    private static CustomFooterViewHolderDark footer(YahooActivity screen) {
        // The tab label container's parent is the footer; the cast fails if the layout nests them
        // any other way.
        return (CustomFooterViewHolderDark) ((LinearLayout) screen.findViewById(AppResources.ViewIds.search_tab_label_container)).getParent();
    }

    @Test
    public void anImageFilterKeepsItsValuesThroughAParcel() {
        ImageFilter filter = new ImageFilter();
        filter.size = ImageFilter.SIZE_LARGE;
        filter.color = ImageFilter.COLOR_BLUE;
        filter.type = ImageFilter.TYPE_GIF;
        Parcel parcel = Parcel.obtain();
        filter.writeToParcel(parcel, 0);
        // Rewinding to position 0 is required, or the read would start after the written data.
        parcel.setDataPosition(0);
        ImageFilter read = ImageFilter.CREATOR.createFromParcel(parcel);
        // The constants print as large, blue and gif, so one joined string checks all three fields
        // after the round trip.
        assertEquals("large/blue/gif", read.size + "/" + read.color + "/" + read.type);
    }

    @Test
    public void aQueryOpensTheSearchScreenWithItsTabs() {
        // WEB and VIDEO give two verticals, lower-cased and in that order, and two tab labels. The
        // history preference is left unset here and yields an EXTRA_HISTORY of 5, against 0 when
        // it is false in the next test.
        CachedPreferences.INSTANCE.getEditor().putStringSet("multi_tabs_selection", new HashSet<>(Arrays.asList("WEB", "VIDEO")))
                .putBoolean("check_box_yahoo_safe_search", true);
        YahooSearchLauncher.getInstance().openSearchWithQuery(app, "weather");
        assertEquals("searchRequest", hits().get(hits().size() - 1).get("&ea"));
        YahooActivity screen = openSearchScreen();
        assertEquals(Arrays.asList("web", "video"), screen.getVerticals());
        assertEquals(5, screen.getIntent().getIntExtra(SearchActivity.EXTRA_HISTORY, 0));
        LinearLayout tabs = screen.findViewById(AppResources.ViewIds.search_tab_label_container);
        assertEquals(2, tabs.getChildCount());
        TextView video = tabs.getChildAt(1).findViewById(AppResources.ViewIds.tab_text);
        assertEquals("Video", video.getText().toString());
        int selected = app.getResources().getColor(R.color.yahoo_search_tab_select_text_color);
        // The first tab starts selected; clicking the second must give it the selected colour.
        assertEquals(selected, ((TextView) tabs.getChildAt(0).findViewById(AppResources.ViewIds.tab_text)).getCurrentTextColor());
        video.performClick();
        assertEquals(selected, video.getCurrentTextColor());
    }

    @Test
    public void aSearchWithOneVerticalHidesTheTabBar() {
        CachedPreferences.INSTANCE.getEditor().putStringSet("multi_tabs_selection", new HashSet<>(Arrays.asList("IMAGE")))
                .putBoolean("check_box_yahoo_search_bar_history", false);
        // With a single vertical the footer's height is 0, which hides the tab bar. openSearch
        // sends YahooSearchPageOpened and no EXTRA_QUERY, so its string argument does not become
        // the query.
        YahooSearchLauncher.getInstance().openSearch(app, "keyboard");
        assertEquals("YahooSearchPageOpened", hits().get(hits().size() - 1).get("&ea"));
        YahooActivity screen = openSearchScreen();
        // The default of -1 tells an absent extra apart from an explicit 0.
        assertEquals(0, screen.getIntent().getIntExtra(SearchActivity.EXTRA_HISTORY, -1));
        assertNull(screen.getIntent().getStringExtra(SearchActivity.EXTRA_QUERY));
        assertEquals(0, footer(screen).getLayoutParams().height);
    }

    @Test
    public void searchIsOfferedInTheListedCountries() {
        // Locale.setDefault changes the default for the whole JVM, and the test ends on US. Worked
        // through: US is supported and pl-PL is not by default. Once yahooSupportedCountries is
        // PL,CZ, PL passes and US fails, so the preference replaces the default set rather than
        // adding to it.
        Locale.setDefault(Locale.US);
        assertTrue(SupportedCountries.isSupportedCountry());
        Locale.setDefault(new Locale("pl", "PL"));
        assertFalse(SupportedCountries.isSupportedCountry());
        CachedPreferences.INSTANCE.getEditor().putString("yahooSupportedCountries", "PL,CZ");
        assertTrue(SupportedCountries.isSupportedCountry());
        Locale.setDefault(Locale.US);
        assertFalse(SupportedCountries.isSupportedCountry());
    }

    @Test
    public void theLocationNeedsItsPermission() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(52.2);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Shadows.shadowOf(manager).simulateLocation(fix);
        // The network fix at latitude 52.2 is already in place, yet without ACCESS_COARSE_LOCATION
        // the manager answers null. After the grant it returns that fix, compared within 0.001.
        assertNull(new SearchLocationManager(app).getLocation());
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(52.2, new SearchLocationManager(app).getLocation().getLatitude(), 0.001);
        assertEquals("Search uses your location to show results near you.", SearchLocationManager.RATIONALE_TEXT);
    }

    @Test
    public void aFinishedQueryLogsItsDuration() {
        QueryMetricsLogger logger = new QueryMetricsLogger("web");
        // A lambda serves as the query because IQuery has a single abstract method returning the
        // query text.
        IQuery query = () -> "weather";
        logger.logEvent("default", ISearchMetricsLogger.START_LOADING, query);
        logger.logEvent("default", ISearchMetricsLogger.RESPONSE_RECEIVED, query);
        // Clearing after the first two events leaves only what VIEW_CREATED logs. Exactly one
        // SearchInstrument line is expected; it starts with refresh_query_ plus the vertical given
        // to the constructor (web) and carries query=weather.
        ShadowLog.clear();
        logger.logEvent("default", ISearchMetricsLogger.VIEW_CREATED, query);
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("SearchInstrument");
        assertEquals(1, events.size());
        assertTrue(events.get(0).msg.startsWith("refresh_query_web "));
        assertTrue(events.get(0).msg.contains("query=weather"));
    }
}
