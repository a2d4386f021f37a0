/*
 * Tracker for Google Analytics. Its direct send hands the action's label back to the host under
 * its own type. Its cache mask 1 selects it in trackEvent when the stored entry is odd, e.g. 1 or
 * 3.
 */
package com.melbenex.mobi.analytics;

import com.melbenex.mobi.analytics.events.EventAction;
import com.melbenex.mobi.core.TrackerType;

public class GoogleTracker extends BaseTracker {

    public GoogleTracker(AnalyticsHost listener) {
        super(listener);
        trackerType = TrackerType.TrackerGoogleAnalytics;
    }

    @Override
    public void sendEvent(String category, EventAction action, String label, int score) {
        listener.sendTrackerEvent(trackerType, category, action.getLabel(), label, score);
    }

    @Override
    public int getCacheMask() {
        return 1;
    }
}
