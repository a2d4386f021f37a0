package com.melbenex.mobi.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.melbenex.mobi.R;
import com.melbenex.mobi.TestProcess;
import com.melbenex.mobi.TestServer;
import com.melbenex.mobi.analytics.events.EventCategory;
import com.melbenex.mobi.analytics.events.KeyboardAction;
import com.melbenex.mobi.analytics.events.StoreAction;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.ProcessType;
import com.melbenex.mobi.receivers.KeyboardSendAnalyticsFileReceiver;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.GaParams;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AnalyticsTest {
    private KiboApp app;
    private AnalyticsManager analytics;
    private File events;

    @Before
    public void setUp() {
        app = TestProcess.start(ProcessType.KEYBOARD);
        analytics = AnalyticsManager.getInstance(app);
        events = new File(AppUtils.getStorageDirectory(app), "keyboard-events.txt");
    }

    private List<Map<String, String>> googleHits() {
        List<Tracker> trackers = GoogleAnalytics.getInstance(app).getTrackers();
        return trackers.get(trackers.size() - 1).getHits();
    }

    private List<String> lines() throws Exception {
        return events.exists() ? Files.readAllLines(events.toPath(), StandardCharsets.UTF_8) : java.util.Collections.<String>emptyList();
    }

    @Test
    public void startsTheTrackersAndTheirSendAlarm() {
        assertEquals(app.getString(R.string.apps_flyer_tracker_key), AppsFlyerLib.getDevKey());
        List<Tracker> trackers = GoogleAnalytics.getInstance(app).getTrackers();
        assertEquals(R.xml.global_tracker, trackers.get(trackers.size() - 1).getConfigResId());
        assertTrue(CachedPreferences.INSTANCE.getLong("lastKeyboardAnalyticsReceivedTimeDelSystems", 0) > 0);
        analytics.scheduleSendAlarms(true);
        assertNotNull(TestProcess.alarmFor(KeyboardSendAnalyticsFileReceiver.class));
    }

    @Test
    public void anEventWithoutAMaskGoesToGoogleAndFacebook() throws Exception {
        analytics.trackEvent(EventCategory.GA_CAT_STORE, StoreAction.GA_ACT_STORE_OPENED, GaParams.buildParams("Source", "test"), 7);
        Map<String, String> hit = googleHits().get(googleHits().size() - 1);
        assertEquals("storeEvents", hit.get("&ec"));
        assertEquals("storeOpened", hit.get("&ea"));
        assertEquals("storeEvents 7.0 Bundle[{_eventAction=storeOpened, _eventLabel=\"Source\":\"test\"}]",
                analytics.getFacebookLogger().getLoggedEvents().get(0));
        assertTrue(lines().isEmpty());
    }

    @Test
    public void theMaskOfTheActionPicksTheFileTrackerQueuedOrAtOnce() throws Exception {
        // StoreAction ordinals: 0 opened (16: file, queued), 1 item click (48: file, at once), 2 buy (1: Google)
        CachedPreferences.INSTANCE.getEditor().putString("storeEvents", "16,48,1").putInt("eventCacheSize", 2);
        int hits = googleHits().size();
        analytics.trackEvent(EventCategory.GA_CAT_STORE, StoreAction.GA_ACT_STORE_OPENED, "", 1);
        assertTrue(lines().isEmpty());
        analytics.trackEvent(EventCategory.GA_CAT_STORE, StoreAction.GA_ACT_STORE_PAGE_ITEM_CLICK, "\"item\":3", 2);
        assertEquals(1, lines().size());
        analytics.trackEvent(EventCategory.GA_CAT_STORE, StoreAction.GA_ACT_STORE_OPENED, "", 3);
        assertEquals(3, lines().size());
        JSONObject line = new JSONObject(lines().get(0));
        assertEquals("storeItemClick", line.getString("Action"));
        assertEquals(3, line.getInt("item"));
        assertEquals(TestProcess.DEVICE_ID, line.getString("DeviceID"));
        analytics.trackEvent(EventCategory.GA_CAT_STORE, StoreAction.GA_ACT_THEME_PURCHASE_BUY_BUTTON_CLICKED, "", 4);
        assertEquals(hits + 1, googleHits().size());
        assertEquals(3, lines().size());
    }

    @Test
    public void aTrackedActionIsWrittenAtOnce() throws Exception {
        analytics.trackEvent(EventCategory.GA_CAT_KEYBOARD, KeyboardAction.GA_ACT_KEYBOARD_OPEN, "", 0);
        assertEquals(1, lines().size());
    }

    @Test
    public void aFullEventFileIsSentAndStartedAnew() throws Exception {
        ReplacementServer server = TestServer.start();
        try {
            CachedPreferences.INSTANCE.getEditor().putString("storeEvents", "48").putLong("eventFileSize", 300);
            analytics.trackEvent(EventCategory.GA_CAT_STORE, StoreAction.GA_ACT_STORE_OPENED, "", 1);
            analytics.trackEvent(EventCategory.GA_CAT_STORE, StoreAction.GA_ACT_STORE_OPENED, "", 2);
            assertFalse(events.exists());
            assertTrue(TestServer.await(() -> server.uploads.size() == 1));
            String sent = new String(server.uploads.values().iterator().next(), StandardCharsets.UTF_8);
            assertEquals(2, sent.split("\n").length);
            assertTrue(server.uploads.keySet().iterator().next().startsWith("events/" + TestProcess.DEVICE_ID + "/keyboard-events.txt."));
            analytics.trackEvent(EventCategory.GA_CAT_STORE, StoreAction.GA_ACT_STORE_OPENED, "", 3);
            assertEquals(1, lines().size());
        } finally {
            server.stop();
        }
    }
}
