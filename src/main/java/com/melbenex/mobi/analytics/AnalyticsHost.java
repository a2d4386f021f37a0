/*
 * Callback surface the trackers use to reach back into the manager: appending JSON to a file,
 * forwarding one event to an SDK chosen by tracker type, running a type-specific action, and
 * managing an in-memory event queue.
 */
package com.melbenex.mobi.analytics;

import com.melbenex.mobi.core.TrackerType;

import java.io.File;

public interface AnalyticsHost {

    void appendToFile(String json, File file);
    void runTrackerAction(TrackerType type);
    void sendTrackerEvent(TrackerType trackerType, String category, String action, String name, int score);

    void initQueue();
    void enqueue(String json);
    void clearQueue();

    int getQueueSize();
    String getQueuedEvent(int index);
    long getFileSize(File file);

}
