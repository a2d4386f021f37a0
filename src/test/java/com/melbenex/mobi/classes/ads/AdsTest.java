/*
 * Robolectric tests of the ad pipeline in the feed process. The ad helper builds the JSON that
 * AdParser turns into a network-specific ad object. That object is saved or logged through
 * AdManager, reloaded into the shared AdCache.INSTANCE after a BusEventAdsSaved, handed out
 * through cursors and bound into feed rows. AdCache.INSTANCE and the preferences are singletons,
 * so each test sets the state it reads before reading it.
 */
package com.melbenex.mobi.classes.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.TestProcess;
import com.melbenex.mobi.TestServer;
import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventAdsSaved;
import com.melbenex.mobi.bus.BusEventAdsReloaded;
import com.melbenex.mobi.classes.news.NewsAdFactory;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.ProcessType;
import com.melbenex.mobi.data.AdManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AdsTest {
    private KiboApp app;

    @Before
    public void setUp() {
        app = TestProcess.start(ProcessType.FEED);
        // AdCache.INSTANCE outlives a single test, so it is registered only when the default
        // EventBus doesn't already hold it, since EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(AdCache.INSTANCE)) {
            Bus.getInstance().register(AdCache.INSTANCE);
        }
    }

    /**
     * Times are epoch seconds relative to now: startOffset -60 and endOffset 600 give an ad that
     * started a minute ago and ends in ten minutes. The appearances text is parsed as JSON, so it
     * must be valid. The click URL ends in the id, which the analytics check on s-1 relies on.
     */
    private static JSONObject ad(String id, String network, String category, int type, int position, long startOffset, long endOffset, String appearances) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        return new JSONObject().put("id", id).put("type_name", network).put("category", category).put("type", type)
                .put("position", position).put("start_time", now + startOffset).put("end_time", now + endOffset)
                .put("conditions", new JSONObject()).put("appearances", new JSONObject(appearances)).put("click_URL", "http://localhost/" + id);
    }

    /**
     * Each supported network and category pair yields its own ad class, while an ironsource banner
     * and an unknown network yield null instead of an object.
     */
    @Test
    public void parsesEachNetworkAndCategory() throws Exception {
        assertTrue(AdParser.parse(ad("1", "outbrain", "native", 1, 0, 0, 60, "{}")) instanceof OutbrainAd);
        assertTrue(AdParser.parse(ad("2", "mopub", "banner", 1, 0, 0, 60, "{}")) instanceof MopubBannerAd);
        assertTrue(AdParser.parse(ad("3", "facebook", "template", 1, 0, 0, 60, "{}")) instanceof FacebookNativeAd);
        assertTrue(AdParser.parse(ad("4", "google", "interstitial", 1, 0, 0, 60, "{}")) instanceof GoogleInterstitialAd);
        assertTrue(AdParser.parse(ad("5", "startapp", "native", 1, 0, 0, 60, "{}")) instanceof StartAppNativeAdItem);
        assertTrue(AdParser.parse(ad("6", "ironsource", "native", 1, 0, 0, 60, "{}")) instanceof IronSourceNativeAd);
        assertTrue(AdParser.parse(ad("7", "banner_only", "banner", 1, 0, 0, 60, "{}")) instanceof BannerOnlyAd);
        assertNull(AdParser.parse(ad("8", "ironsource", "banner", 1, 0, 0, 60, "{}")));
        assertNull(AdParser.parse(ad("9", "unknown", "native", 1, 0, 0, 60, "{}")));
    }

    /**
     * Of three parsed ads, n1 and b1 are saved and n2 only logs an impression. forEachAd reports
     * n1 and n2 but not the banner_only ad, while getPendingAds counts all three.
     */
    @Test
    public void storedAdsComeBackAsFeedItems() throws Exception {
        AdParser.parse(ad("n1", "google", "native", 2, 1, -60, 600, "{\"max\":2}")).save();
        AdParser.parse(ad("b1", "banner_only", "banner", 3, 0, -60, 600, "{}")).save();
        AdParser.parse(ad("n2", "facebook", "native", 4, 0, -60, 600, "{}")).logImpression();
        List<String> items = new ArrayList<>();
        AdManager.getInstance().forEachAd(ad -> items.add(ad.getId()));
        assertEquals(2, items.size());
        assertTrue(items.contains("n1") && items.contains("n2"));
        assertEquals(3, AdManager.getInstance().getPendingAds().size());
    }

    /**
     * Drains a cursor into "id@priority" strings such as "g-first@1". A negative priority marks
     * the end of the cursor, so the loop never reads a value past it.
     */
    private static List<String> run(AdCursor cursor) {
        List<String> ids = new ArrayList<>();
        for (PrioritizedItem<AdItem> item = cursor.next(); item.getPriority() >= 0; item = cursor.next()) {
            ids.add(item.getValue().getId() + "@" + item.getPriority());
        }
        return ids;
    }

    /**
     * Six ads are saved. g-expired ended a minute ago and g-capped has count 1 against max 1, so
     * neither is ever handed out. In the results each ad's priority equals the position it was
     * saved with.
     */
    @Test
    public void theCacheHandsOutLoadedAdsInPriorityOrderAndSkipsTheIneligible() throws Exception {
        AdParser.parse(ad("g-late", "google", "native", 2, 2, -60, 900, "{}")).save();
        AdParser.parse(ad("g-soon", "google", "native", 2, 2, -60, 300, "{}")).save();
        AdParser.parse(ad("g-first", "google", "native", 2, 1, -60, 600, "{\"max\":2}")).save();
        AdParser.parse(ad("g-expired", "google", "native", 2, 0, -600, -60, "{}")).save();
        AdParser.parse(ad("g-capped", "google", "native", 2, 0, -60, 600, "{\"max\":1,\"count\":1}")).save();
        AdParser.parse(ad("f-1", "facebook", "native", 5, 3, -60, 600, "{}")).save();
        // Posting BusEventAdsSaved and idling makes the cache reload, and the sticky
        // BusEventAdsReloaded confirms that reload finished before any cursor is read.
        Bus.getInstance().post(new BusEventAdsSaved());
        TestProcess.idle();
        assertTrue(EventBus.getDefault().getStickyEvent(BusEventAdsReloaded.class) != null);
        // The cache stays locked while its cursors are read and is unlocked in finally, so a
        // failed assertion never leaves it locked for the next test.
        AdCache.INSTANCE.lock();
        try {
            // The first cursor after the reload hands out nothing; ads only come out from the
            // second cursor on.
            assertTrue(run(AdCache.INSTANCE.getCursor(".*")).isEmpty());
            // one ad a position, the ads of one position taking turns
            assertEquals("[g-first@1, g-soon@2, f-1@3]", run(AdCache.INSTANCE.getCursor(".*")).toString());
            // Position 2 now gives g-late instead of g-soon, the two ads of that position
            // alternating from one cursor to the next.
            assertEquals("[g-first@1, g-late@2, f-1@3]", run(AdCache.INSTANCE.getCursor(".*")).toString());
            // g-first, capped at two, has gone out twice
            assertEquals("[g-soon@2, f-1@3]", run(AdCache.INSTANCE.getCursor(".*")).toString());
            // With "5" in place of ".*", only f-1, the one ad saved with type 5, passes the
            // cursor's filter.
            assertEquals("[f-1@3]", run(AdCache.INSTANCE.getCursor("5")).toString());
        } finally {
            AdCache.INSTANCE.unlock();
        }
    }

    /**
     * Port 1 on the loopback address has nothing listening, so the first recommendation load fails
     * and the cursor's first value is null. Once the URL points at the test server, a new cursor
     * asks again, and the ad ends up shown with the server's first recommendation as its title.
     */
    @Test
    public void aRecommendationAdWhoseLoadFailedIsAskedAgainAndShowsItsFirstItem() throws Exception {
        ReplacementServer server = TestServer.start();
        try {
            CachedPreferences.INSTANCE.getEditor().putString("urlRecommendations", "http://127.0.0.1:1/recommendations");
            AdItem ad = (AdItem) AdParser.parse(ad("ob-1", "outbrain", "native", 1, 0, -60, 600, "{}")
                    .put("params", new JSONObject().put("partner_key", "partner").put("widget_id", "AR_2")));
            AdList list = new AdList();
            list.add(ad);
            assertNull(list.createCursor().next().getValue());
            CachedPreferences.INSTANCE.getEditor().putString("urlRecommendations", server.getBase() + "/recommendations");
            // The returned cursor is ignored: creating it is what starts the new load, whose end
            // TestServer.await detects through isShown.
            list.createCursor();
            assertTrue(TestServer.await(ad::isShown));
            View row = ad.bindView(NewsAdFactory.createAdView(), null);
            assertEquals("Ten tips for faster typing", ((TextView) row.findViewById(AppResources.ViewIds.txtAdsDataTitle)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * Loading the StartApp item and idling the looper shows it. Its bound row then shows the ad's
     * title, keeps the ad layout visible and hides the source text.
     */
    @Test
    public void theStartAppRowShowsItsAdAndReportsItsClick() throws Exception {
        StartAppNativeAdItem item = (StartAppNativeAdItem) AdParser.parse(ad("s-1", "startapp", "native", 1, 2, -60, 600, "{}"));
        item.requestLoad();
        TestProcess.idle();
        assertTrue(item.isShown());
        View row = item.bindView(NewsAdFactory.createAdView(), null);
        assertEquals("Ad 1 for com.melbenex.mobi", ((TextView) row.findViewById(AppResources.ViewIds.txtAdsDataTitle)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(AppResources.ViewIds.lo_news_item_ads).getVisibility());
        assertEquals(View.GONE, row.findViewById(AppResources.ViewIds.txtAdsDataSource).getVisibility());
        // Clicking install records a hit on the newest analytics tracker. Its action is "adClick",
        // and its label, once wrapped in braces, parses as JSON whose AdUrl is the click URL built
        // by the ad helper.
        row.findViewById(AppResources.ViewIds.btnAdsDataInstall).performClick();
        List<Tracker> trackers = GoogleAnalytics.getInstance(app).getTrackers();
        List<Map<String, String>> hits = trackers.get(trackers.size() - 1).getHits();
        assertEquals("adClick", hits.get(hits.size() - 1).get("&ea"));
        assertEquals("http://localhost/s-1", new JSONObject("{" + hits.get(hits.size() - 1).get("&el") + "}").getString("AdUrl"));
    }
}
