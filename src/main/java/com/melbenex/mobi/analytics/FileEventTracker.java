/*
 * Writes analytics events as JSON lines to a per-process file in the app storage directory, with
 * sizes and the send interval read from cached preferences. sendEvent writes tracked actions, and
 * every event from the install process, straight to the file. It buffers the rest in the host's
 * queue until the queue reaches the cache size, then flushes the whole queue in one append.
 * sendEventBatch always appends directly. After either write, a file larger than the configured
 * size triggers the host's tracker action for DelSystems.
 */
package com.melbenex.mobi.analytics;

import android.content.Context;

import com.melbenex.mobi.analytics.events.EventAction;
import com.melbenex.mobi.analytics.events.InstallManagerAction;
import com.melbenex.mobi.analytics.events.KeyboardAction;
import com.melbenex.mobi.analytics.events.ListFeedAction;
import com.melbenex.mobi.analytics.events.WidgetAction;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.config.DefaultConfig;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.ProcessType;
import com.melbenex.mobi.core.TrackerType;
import com.melbenex.mobi.utils.AppUtils;

import java.io.File;

//This class tracks events to files and queues

public class FileEventTracker extends BaseTracker {

    /**
     * Actions listed here skip the queue in sendEvent and are appended at once; isTracked in the
     * base class searches this array.
     */
    private EventAction[] trackedEvents = { InstallManagerAction.GA_ACT_INST_MAN_MAIN_ENABLE_KEYBOARD_ENTERED,
            InstallManagerAction.GA_ACT_INST_MAN_ITEM_CLICKED,
            InstallManagerAction.GA_ACT_INST_DEVICE_INSTALLED_KEYBOARDS,
            InstallManagerAction.GA_ACT_INST_MAN_TERMS_OF_USE_CLICKED,
            InstallManagerAction.GA_ACT_INST_MAN_CUSTOMIZE_AND_FINISH_ITEM_CLICK,
            InstallManagerAction.GA_ACT_INST_MAN_SETTINGS_SUPPORT,
            InstallManagerAction.GA_ACT_INST_MAN_MAIN_ENABLE_KEYBOARD_SET_ENABLED,
            InstallManagerAction.GA_ACT_INST_TERM_OF_USE_OPENED,
            InstallManagerAction.GA_ACT_INST_MAN_MAIN_SELECT_KEYBOARD_SELECTED,
            InstallManagerAction.GA_ACT_INST_MAN_MAIN_ENABLE_KEYBOARD_NOT_SET_ENABLED,
            InstallManagerAction.GA_ACT_INST_MAN_DEVICE_DETAILS,
            KeyboardAction.GA_ACT_KEYBOARD_OPEN,
            ListFeedAction.GA_ACT_LIST_FEED_OPEN,
            WidgetAction.GA_CAT_WIDGET_INSTANCE_ENABLED,
            WidgetAction.GA_CAT_WIDGET_INSTANCE_DELETED,
            WidgetAction.GA_CAT_WIDGET_GET_NEWS,
            WidgetAction.GA_CAT_WIDGET_INSTANCE_DISABLED,
            WidgetAction.GA_CAT_WIDGET_AD_CLICKED
    };

    private final Context context;

    public FileEventTracker(Context context, AnalyticsHost listener){
        super(listener);

        this.context = context;

        trackerType = TrackerType.DelSystems;

        // Prepares the host queue before any sendEvent call can enqueue to it or read from it.
        listener.initQueue();
    }

    @Override
    public int getFileSize() {
        // The preference is stored as a long and narrowed to int for comparison with the host's
        // reported file size.
        return (int)CachedPreferences.INSTANCE.getLong("eventFileSize", DefaultConfig.defaultEventFileSize);
    }

    @Override
    public int getCacheSize() {
        return CachedPreferences.INSTANCE.getInt("eventCacheSize", DefaultConfig.defaultEventCacheSize);
    }

    @Override
    public int getIntervalMinutes() {
        return (int) CachedPreferences.INSTANCE.getLong("minsTillNextAnalyticsSend", DefaultConfig.defaultMinsTillNextAnalyticsSend);
    }

    @Override
    public void sendEvent(String category, EventAction action, String label, int val) {

        String eventJson = AnalyticsManager.buildEventJson(category, action.getLabel(), label, val);

        // A null result drops the event before any file or queue access.
        if (eventJson == null) {
            return;
        }

        String processName = KiboApp.getInstance().getProcessType().name().toLowerCase();

        boolean isInstall = processName.equals(ProcessType.INSTALL.toString().toLowerCase());

        // Example: for ProcessType INSTALL the enum name is lowercased to install, giving
        // install-events.txt.
        String fileName = processName + "-events.txt";

        File file = new File(AppUtils.getStorageDirectory(context), fileName);

        // install-process and tracked events go straight to the file, others are queued and written in batches
        if (isInstall || isTracked(action)) {
            listener.appendToFile(eventJson + "\n", file);
        } else {

            // Enqueue only while below the cache size. Example with cache size 3: the queue holds
            // 2, this event makes 3, the check below sees 3 >= 3, joins all three events with
            // newlines into one append and clears the queue.
            if (listener.getQueueSize() < getCacheSize()) {
                listener.enqueue(eventJson);
            }

            if (listener.getQueueSize() >= getCacheSize()) {
                String eventBatch = "";
                for (int i = 0; i < listener.getQueueSize(); i++) {
                    eventBatch += listener.getQueuedEvent(i) + "\n";
                }
                listener.appendToFile(eventBatch, file);
                listener.clearQueue();
            }
        }

        // Compared after the write, so the event that pushes the file past the limit is already in
        // it when the tracker action runs.
        if (listener.getFileSize(file) > getFileSize()) {
            listener.runTrackerAction(trackerType);
        }

    }

    @Override
    public void sendEventBatch(String category, EventAction action, String label, int val) {

        String eventJson = AnalyticsManager.buildEventJson(category, action.getLabel(), label, val);

        if (eventJson == null) {
            return;
        }

        String processName = KiboApp.getInstance().getProcessType().name().toLowerCase();

        String fileName = processName + "-events.txt";

        File file = new File(AppUtils.getStorageDirectory(context), fileName);

        listener.appendToFile(eventJson + "\n", file);

        if (listener.getFileSize(file) > getFileSize()) {
            listener.runTrackerAction(trackerType);
        }

    }

    @Override
    public int getCacheMask() {
        return 16;
    }

    @Override
    public int getFileMask() {
        return 32;
    }

    @Override
    protected EventAction[] getTrackedEvents() {
        return trackedEvents;
    }
}
