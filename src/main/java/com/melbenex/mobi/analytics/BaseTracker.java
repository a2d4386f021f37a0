/*
 * Defines the fallback analytics sink: every size, interval and mask getter returns 0, both send
 * methods do nothing, and no event counts as tracked. Subclasses override these hooks and reuse
 * isTracked, which consults whatever getTrackedEvents returns.
 */
package com.melbenex.mobi.analytics;

import com.melbenex.mobi.analytics.events.EventAction;
import com.melbenex.mobi.core.TrackerType;

import java.util.Arrays;

//Default tracker that records nothing; subclasses override the sizes, the sending methods and the tracked events.

public class BaseTracker implements EventSink {

    protected final AnalyticsHost listener;

    /**
     * Starts as TrackerNone; subclass constructors overwrite it so getTrackerType reports their
     * kind.
     */
    protected TrackerType trackerType = TrackerType.TrackerNone;

    public BaseTracker(AnalyticsHost listener){
        this.listener = listener;
    }

    public int getFileSize(){
        return 0;
    }

    public int getCacheSize(){
        return 0;
    }

    public int getIntervalMinutes(){
        return 0;
    }

    public void sendEvent(String category, EventAction action, String label, int val) {
    }

    public void sendEventBatch(String category, EventAction action, String label, int val){

    }

    public TrackerType getTrackerType(){
        return trackerType;
    }

    public int getCacheMask(){
        return 0;
    }

    public int getFileMask(){
        return 0;
    }

    /**
     * Linear scan using equals; with the empty default list this is false for every action.
     */
    public boolean isTracked(EventAction action){
        return Arrays.asList(getTrackedEvents()).contains(action);
    }

    protected EventAction[] getTrackedEvents(){
        return new EventAction[0];
    }

}
