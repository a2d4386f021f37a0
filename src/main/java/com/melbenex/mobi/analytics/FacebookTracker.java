/*
 * Tracker for the Facebook logger. Its direct send hands the action's label back to the host under
 * its own type. Its cache mask 2 selects it in trackEvent when the stored entry has bit 2 set,
 * e.g. 2 or 3.
 */
package com.melbenex.mobi.analytics;

import com.melbenex.mobi.analytics.events.EventAction;
import com.melbenex.mobi.core.TrackerType;

public class FacebookTracker extends BaseTracker {

    public FacebookTracker(AnalyticsHost listener) {
        super(listener);
        trackerType = TrackerType.TrackerFacebookAppEventsLogger;
    }

    @Override
    public void sendEvent(String category, EventAction action, String label, int score) {
        listener.sendTrackerEvent(trackerType, category, action.getLabel(), label, score);
    }

    @Override
    public int getCacheMask() {
        return 2;
    }
}
