/*
 * Contract the manager dispatches through: an immediate send and a batched send of one event, plus
 * the interval and tracker type used to schedule send alarms and to key last-send times.
 */
package com.melbenex.mobi.analytics;

import com.melbenex.mobi.analytics.events.EventAction;
import com.melbenex.mobi.core.TrackerType;

public interface EventSink {
    void sendEvent(String category, EventAction action, String label, int score);

    void sendEventBatch(String category, EventAction action, String label, int score);

    int getIntervalMinutes();

    TrackerType getTrackerType();
}
