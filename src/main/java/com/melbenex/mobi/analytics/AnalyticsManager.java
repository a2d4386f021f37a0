/*
 * Singleton that fans analytics events out to a fixed list of trackers and implements the host
 * callbacks those trackers call back into. trackEvent reads a per-category mask string from
 * SystemUtils and picks the entry at the action's ordinal. Each tracker whose cache mask overlaps
 * that entry then gets a batched or a direct send. Before GtmContainerLoader reports ready, a
 * tracker's own isTracked check can also let it through. Direct sends come back through
 * sendTrackerEvent to the Google Analytics or Facebook objects held in static fields. getInstance
 * must run first with a real context, because buildEventJson, runTrackerAction and the SDK senders
 * read the static state it sets up.
 */
package com.melbenex.mobi.analytics;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.analytics.events.EventAction;
import com.melbenex.mobi.analytics.events.EventCategory;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.TrackerType;
import com.melbenex.mobi.gtm.GtmContainerLoader;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AlarmScheduler;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.SystemUtils;
import com.melbenex.mobi.utils.DeviceProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsManager implements AnalyticsHost {

    /**
     * Trackers in dispatch order, filled once by initTrackers from the private constructor.
     */
    private final List<BaseTracker> trackers = new ArrayList<>();
    /**
     * Set only by the first getInstance call; later contexts are ignored.
     */
    private static Context appContext;
    /**
     * Filled by the constructor with four types; DelSystems and AppsFlyer have no matching entry
     * in trackers.
     */
    public static ArrayList<TrackerType> trackerTypes;

    private static AnalyticsManager instance = null;
    /**
     * Shared in-memory queue, null until initQueue runs.
     */
    public static ArrayList<String> pendingEvents;
    /**
     * Built once by getGoogleTracker; stays null if getInstance was first called with a null
     * context, and sendScreenView uses it without a check.
     */
    private static Tracker googleTracker = null;
    /**
     * Set by initFacebook; logFacebookEvent calls it directly, so Facebook sends need getInstance
     * to have had a non-null context.
     */
    private static AppEventsLogger facebookLogger = null;
    /**
     * Private, so getInstance is the only way to build one; appContext must already be set because
     * initTrackers hands it to FileEventTracker.
     */
    private AnalyticsManager() {

        trackerTypes = new ArrayList<>();
        trackerTypes.add(TrackerType.TrackerGoogleAnalytics);
        trackerTypes.add(TrackerType.TrackerFacebookAppEventsLogger);
        trackerTypes.add(TrackerType.DelSystems);
        trackerTypes.add(TrackerType.AppsFlyer);
        initTrackers();
    }

    private void initTrackers() {
        trackers.add(new FileEventTracker(appContext, this));
        trackers.add(new GoogleTracker(this));
        trackers.add(new FacebookTracker(this));
    }

    /**
     * Creates the singleton on the first call only. appContext is stored before the constructor
     * runs so the file tracker receives it. The SDKs are initialised on that same first call and
     * nowhere else.
     */
    public static AnalyticsManager getInstance(Context context) {
        if (null == instance) {
            appContext = context;
            instance = new AnalyticsManager();
            initSdks(context);
        }
        return instance;
    }

    private static void initSdks(Context context) {
        // A null context still yields a manager, but the Google and Facebook objects stay null.
        if (context != null) {
            initGoogleTracker(context);
            initFacebook(context);
            initAppsFlyer(context);
        }
    }

    private static void initAppsFlyer(Context context) {
        AppsFlyerLib.c(context.getResources().getString(AppResources.StringResourceIds.apps_flyer_tracker_key));
        AppsFlyerLib.b(AppsFlyerLib.d(context));
        AppsFlyerLib.a(context);
    }

    private static void initFacebook(Context context) {
        facebookLogger = AppEventsLogger.newLogger(context);
    }

    private static void initGoogleTracker(Context context) {
        googleTracker = getGoogleTracker(context);
    }

    /**
     * Synchronized and null-checked so the tracker is built from the global_tracker XML resource
     * at most once; initGoogleTracker stores the same object back.
     */
    private static synchronized Tracker getGoogleTracker(Context context) {
        if (googleTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            googleTracker = analytics.newTracker(AppResources.XmlResourceIds.global_tracker);
        }
        return googleTracker;
    }

    public static void warmUp(Context context) {
    }

    /**
     * The action must be an enum that also implements EventAction, since it is cast for every
     * dispatch; nothing checks it against the category's action class. Both masks default to 3,
     * which overlaps GoogleTracker (1) and FacebookTracker (2).
     */
    public void trackEvent(EventCategory category, Enum action, String label, int score) {
        int cacheMask = 3;
        int fileMask = 3;
        // Comma-separated per-action tracker masks stored under the category name
        String storedMasks = SystemUtils.getString(category.getActionName(), "InvalidKey");
        // Null is folded into the sentinel so the equals and split below always have a string.
        if (storedMasks == null) storedMasks = "InvalidKey";
        String[] masks = storedMasks.split(",");

        // Bounds check by ordinal: with a stored "1,2", an action of ordinal 2 keeps the default 3
        // instead of throwing.
        if (!storedMasks.equals("InvalidKey") && action.ordinal() < masks.length) {
            try {
                // A non-numeric or empty entry throws here and both masks stay 3; both always
                // take the same value.
                cacheMask = Integer.valueOf(masks[action.ordinal()]);
                fileMask = Integer.valueOf(masks[action.ordinal()]);
            } catch (Exception e) {
                //leave default values.
            }
        }

        // A tracker takes part if its cache mask shares a bit with the entry, or, while the GTM
        // container is not ready, if the tracker says it tracks this action. Example: entry 2
        // against GoogleTracker's 1 gives 1&2=0, so Google only gets the event through the
        // fallback.
        for (BaseTracker tracker : trackers) {
            if ((tracker.getCacheMask() & cacheMask) != 0 ||
                    (!GtmContainerLoader.isGtmReady() && tracker.isTracked((EventAction) action))) {
                // The file mask then picks the route: overlap means sendEventBatch, otherwise
                // sendEvent. With the default 3, the choice rests only on each tracker's
                // getFileMask.
                if ((tracker.getFileMask() & fileMask) != 0) {
                    sendToTrackerBatch(tracker, category.getActionName(), (EventAction) action, label, score);
                } else {
                    sendToTracker(tracker, category.getActionName(), (EventAction) action, label, score);
                }
            }
        }
    }

    private void sendToTracker(EventSink tracker, String category, EventAction action, String label, int score) {
        tracker.sendEvent(category, action, label, score);
    }

    private void sendToTrackerBatch(EventSink tracker, String category, EventAction action, String label, int score) {
        tracker.sendEventBatch(category, action, label, score);
    }

    /**
     * extra must be non-null and is spliced in as raw text, so it must be bare comma-separated
     * "key":value pairs. Needs appContext, so getInstance must have run.
     */
    public static String buildEventJson(String category, String action, String extra, int score) {
        // Falls back to "geo_invalid" when no location code is stored.
        String geo = SystemUtils.getString("user_geo_location_code", "geo_invalid");
        JSONObject json = new JSONObject();

        try {
            json.put("Category", category);
            json.put("Action", action);
            json.put("score", score);
            json.put("GEO", geo);
            json.put("packageName", appContext.getPackageName());
            json.put("os", "android");
            json.put("DeviceID", DeviceProperties.getAndroidId(appContext));
            json.put("TimeStamp", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The closing brace is cut off, a comma is added only when extra is non-empty, and the
        // brace is put back. For extra "\"k\":1" the output ends ...,"TimeStamp":<ms>,"k":1}; for
        // "" it is the plain object.
        String evt = json.toString().substring(0, json.toString().length() - 1);
        if (!extra.isEmpty())
            evt += ",";
        evt += extra + "}";
        return evt;
    }

    /**
     * The event is named by the category, the score is the value to sum, and the action and label
     * travel in the parameter bundle.
     */
    private void logFacebookEvent(String category, String action, String name, int score) {
        Bundle params = new Bundle();
        params.putString("_eventAction", action);
        params.putString("_eventLabel", name);
        facebookLogger.logEvent(category, score, params);
    }

    /**
     * setScreenName stays on the tracker, so later hits from it also carry this screen name.
     */
    public void sendScreenView(String screen) {
        googleTracker.setScreenName(screen);
        googleTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    private void sendGoogleEvent(String category, String action, String name) {
        if (googleTracker != null) {
            googleTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(name)
                    .build());
        }
    }

    public AppEventsLogger getFacebookLogger() {
        return facebookLogger;
    }

    /**
     * Replaces the shared list, dropping anything queued. Must run before enqueue, getQueueSize or
     * getQueuedEvent, which use the list without a null check; clearQueue alone tolerates null.
     */
    @Override
    public void initQueue() {
        pendingEvents = new ArrayList<>();
    }

    @Override
    public void enqueue(String json) {
        pendingEvents.add(json);
    }

    /**
     * Appends in the platform default charset with no separator, so callers add any delimiter
     * between records. IO errors are logged and swallowed, leaving the file untouched or partly
     * written. Closing the writer closes the stream; the finally block covers failures before that
     * point.
     */
    @Override
    public void appendToFile(String json, File file) {
        FileOutputStream outputStream = null;

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            outputStream = new FileOutputStream(file, true);
            OutputStreamWriter osw = new OutputStreamWriter(outputStream);
            osw.write(json);
            osw.close();
        } catch (IOException e) {
            AppLog.logError(e.toString(), e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public void runTrackerAction(TrackerType type) {
        switch (type) {
            case DelSystems:
                AppUtils.handleDelSystems(appContext);
                break;
            default:
                break;
        }
    }

    @Override
    public void sendTrackerEvent(TrackerType type, String category, String action, String name, int score) {
        switch (type) {
            case TrackerGoogleAnalytics:
                sendGoogleEvent(category, action, name);
                break;
            case TrackerFacebookAppEventsLogger:
                logFacebookEvent(category, action, name, score);
                break;
            default:
                break;
        }
    }

    @Override
    public void clearQueue() {
        if (pendingEvents != null) {
            pendingEvents.clear();
        }
    }

    @Override
    public int getQueueSize() {
        return pendingEvents.size();
    }

    @Override
    public long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    @Override
    public String getQueuedEvent(int index) {
        return pendingEvents.get(index);
    }

    public void scheduleSend() {
        // Normal scheduling: a tracker gets an alarm only once its interval has elapsed since its
        // last recorded send.
        scheduleSendAlarms(false);
    }

    /**
     * Schedules the alarms that make the trackers' collected data be sent to the server
     *
     * @param forceSend if there are objects that should be sent even if the send time has not passed,
     *                  this should be set to true
     */
    public void scheduleSendAlarms(boolean forceSend) {

        long nextAlarmTime;

        for (EventSink tracker : trackers) {
            //Based on the schedule policy of each tracker this method determines according to the last send time
            //of a specific tracker whether to send is needed

            final int intervalMinutes = tracker.getIntervalMinutes();
            final long currentTimeMillis = new Date().getTime();
            // Computed in int and widened afterwards; for example, 30 minutes gives 1,800,000 ms.
            final long intervalMillis = intervalMinutes * 60 * 1000;
            // The alarm goes one full interval from now, not from the last send.
            nextAlarmTime = currentTimeMillis + intervalMillis;

            String storeLabel = "";
            // The main process has no type, and so no label.
            if (KiboApp.getInstance().getProcessType() != null) switch (KiboApp.getInstance().getProcessType()) {
                case REMOTE:
                    storeLabel = "lastRemoteAnalyticsReceivedTime";
                    break;
                case KEYBOARD:
                    storeLabel = "lastKeyboardAnalyticsReceivedTime";
                    break;
                case FEED:
                    storeLabel = "lastFeedAnalyticsReceivedTime";
                    break;
                case INSTALL:
                    storeLabel = "lastInstallAnalyticsReceivedTime";
                    break;
                default:
                    break;
            }

            // Each process keeps its own last-send time per tracker, e.g.
            // "lastFeedAnalyticsReceivedTime" plus the type name. The main process uses the bare
            // type name.
            final String storeKey = storeLabel + tracker.getTrackerType().toString();

            // A missing key gives 0, so on a first run the elapsed check passes.
            long lastSendTime = CachedPreferences.INSTANCE.getLong(storeKey, 0);

            // An interval of 0 disables the tracker even with forceSend. Example: interval 60,
            // last send 90 minutes ago gives 5,400,000 > 3,600,000, so an alarm is set an hour
            // from now.
            if (intervalMinutes != 0 && (forceSend || AppUtils.currentTimeMillis() - lastSendTime > intervalMillis)) {
                AlarmScheduler.getInstance().fireSendAnalyticsFile(nextAlarmTime, tracker.getTrackerType());
            }
        }

        AppLog.log("initAnalyticsFileSendAlarm");
    }
}
