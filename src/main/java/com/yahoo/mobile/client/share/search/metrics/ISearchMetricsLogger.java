package com.yahoo.mobile.client.share.search.metrics;

import com.yahoo.mobile.client.share.search.interfaces.IQuery;

public interface ISearchMetricsLogger {

    /**
     * Stages of a load in the order they occur. QueryMetricsLogger reports the durations when
     * VIEW_CREATED arrives.
     */
    public static final int START_LOADING = 1;
    public static final int RESPONSE_RECEIVED = 2;
    public static final int PARSING_DONE = 3;
    public static final int VIEW_START_RENDERING = 4;
    public static final int VIEW_CREATED = 5;

    /**
     *
     * @param type which queue this event should be added to
     * @param eventType i.e. logEventType can be START_LOADING, RESPONSE_RECEIVED etc
     * @param query corresponding search query
     */
    void logEvent(String type, int eventType, IQuery query);

    /**
     *
     * @param eventType i.e. logEventType can be START_LOADING, RESPONSE_RECEIVED etc
     * @param query corresponding search query
     */
    void logEvent(int eventType, IQuery query);

}
