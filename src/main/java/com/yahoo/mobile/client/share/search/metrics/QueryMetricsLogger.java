/*
 * Times the stages of loading a search result view and reports them as one duration event. Events
 * are kept in named queues of MetricEvent, one per queue type given at construction, or else a
 * single "default" queue. START_LOADING clears its queue and begins a run, and the middle stages
 * are appended. VIEW_CREATED drains the queue and computes the stage durations; if the start and
 * response stages are present, it sends the total and per-stage timings with tags through the
 * SearchSettings instrument. logEvent is synchronized, so calls from several threads are applied
 * one at a time.
 */
package com.yahoo.mobile.client.share.search.metrics;

import com.yahoo.mobile.client.share.search.interfaces.IQuery;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public final class QueryMetricsLogger
        implements ISearchMetricsLogger {

    private static final String RESPONSE_RECEIVED_KEY_PREFIX = "response_received_";
    private static final String PARSING_TIME_KEY_PREFIX = "parsing_time_";
    private static final String VIEW_RENDERING_KEY_PREFIX = "view_rendering_";
    private static final String REFRESH_QUERY_KEY_PREFIX = "refresh_query_";

    private static final String QUERY_ACTION_TYPE_KEY = "type";
    private static final String QUERY_STRING_KEY = "query";
    private static final String QUERY_VIEW_NAME_KEY = "viewName";


    /**
     * Maps a queue type to its events in arrival order; keys are fixed at construction, so events
     * for any other type are dropped.
     */
    protected Map<String, Queue<MetricEvent>> queues;
    private String viewName;

    private long startTime;

    /**
     * Constructor for metrics logger.
     *
     * @param viewName name of the view for which the metric is measured
     *                 e.g. photos, regular web, people suggestions.
     *                 This will be used as a suffix when composing name of the metric.
     * @param queueTypes list of types of queues. This is needed to support logging asynchronous events
     *                   e.g. if you want to load several data sources asynchronously and record
     *                   events of each source separately. Pass null to get a single queue named "default"
     */
    public QueryMetricsLogger(final String viewName, final List<String> queueTypes) {
        queues = new HashMap<>();
        this.viewName = viewName;
        initQueues(queueTypes);
    }

    /**
     * Constructs a default metrics logger targeted to the specified view.
     *
     * @param aViewName name of the view for which the metric is measured
     *                 e.g. photos, regular web, people suggestions.
     *                 This will be used as a suffix when composing name of the metric.
     */
    public QueryMetricsLogger(final String aViewName) {
        this(aViewName, null);
    }

    /**
     * Duplicate names in the list map to a single queue, since put replaces the earlier one.
     */
    private void initQueues(final List<String> queueTypes) {
        List<String> lTypes = queueTypes;

        if (lTypes == null || lTypes.size() == 0) {
            lTypes = new ArrayList<>();
            lTypes.add("default");
        }

        for (String type : lTypes) {
            LinkedList<MetricEvent> q = new LinkedList<MetricEvent>();
            queues.put(type, q);
        }

    }

    @Override
    public final synchronized void logEvent(final String type, final int eventType, final IQuery query) {

        // The queue type is stored as the event key; the event takes the current time unless
        // replaced below.
        MetricEvent event = new MetricEvent(eventType,
                type, query.getQueryString());

        Queue<MetricEvent> eventQueue = queues.get(type);

        // An unknown type, or an eventType outside the five constants, adds nothing and leaves the
        // queue as it was.
        if (eventQueue != null) {
            switch (eventType) {
                case ISearchMetricsLogger.START_LOADING:
                    // Clearing discards leftover events of an earlier run that never reached
                    // VIEW_CREATED, so they are not counted in this one.
                    startTime = System.currentTimeMillis();
                    eventQueue.clear();
                    event.setTimestamp(startTime);
                    eventQueue.add(event);
                    break;
                case ISearchMetricsLogger.RESPONSE_RECEIVED:
                    eventQueue.add(event);
                    break;
                case ISearchMetricsLogger.PARSING_DONE:
                    eventQueue.add(event);
                    break;
                case ISearchMetricsLogger.VIEW_START_RENDERING:
                    eventQueue.add(event);
                    break;
                case ISearchMetricsLogger.VIEW_CREATED:
                    eventQueue.add(event);

                    String queryStr = query.getQueryString();

                    long startedLoadingTS = 0L;
                    long responseReceivedTS = 0L;
                    long parsingDoneTS = 0L;
                    long viewStartRenderingTS = 0L;
                    long viewCreatedTS = 0;

                    {
                        // Polling empties the queue, so each VIEW_CREATED ends the run whether or
                        // not a metric is sent; if a stage appears twice, its later timestamp
                        // wins.
                        Queue<MetricEvent> queue = queues.get(type);
                        MetricEvent e = queue.poll();
                        while (e != null) {

                            switch (e.getType()) {
                                case ISearchMetricsLogger.START_LOADING:
                                    startedLoadingTS = e.getTimestamp();
                                    break;
                                case ISearchMetricsLogger.RESPONSE_RECEIVED:
                                    responseReceivedTS = e.getTimestamp();
                                    break;
                                case ISearchMetricsLogger.PARSING_DONE:
                                    parsingDoneTS = e.getTimestamp();
                                    break;
                                case ISearchMetricsLogger.VIEW_START_RENDERING:
                                    viewStartRenderingTS = e.getTimestamp();
                                    break;
                                case ISearchMetricsLogger.VIEW_CREATED:
                                    viewCreatedTS = e.getTimestamp();
                                    break;
                                default:
                                    break;
                            }
                            e = queue.poll();
                        }
                    }

                    // Timestamps come from currentTimeMillis, so zero means the stage was not
                    // logged in this run; the start, response and created stages are required.
                    if(startedLoadingTS != 0 && responseReceivedTS != 0 && viewCreatedTS != 0) {
                        // Example: start 1000, response 1300, parsing 1350, render start 1400 and
                        // created 1600 give responseToLoad 300, parsingTime 50, viewRenderingTime
                        // 200 and totalTime 600.
                        long responseToLoad = responseReceivedTS - startedLoadingTS;
                        long parsingTime = 0;
                        long viewRenderingTime = 0;


                        // Missing optional stages leave their durations at zero, and zero
                        // durations are left out of the tags below.
                        if (parsingDoneTS != 0) {
                            parsingTime = parsingDoneTS - responseReceivedTS;
                        }

                        if (viewStartRenderingTS != 0) {
                            viewRenderingTime = viewCreatedTS - viewStartRenderingTS;
                        }

                        long totalTime = viewCreatedTS - startedLoadingTS;

                        Map<String, String> tags = new HashMap<>();

                        tags.put(QUERY_ACTION_TYPE_KEY, type);
                        tags.put(QUERY_STRING_KEY, queryStr);
                        tags.put(QUERY_VIEW_NAME_KEY, viewName);
                        // Stage keys end with viewName, for example response_received_photos for a
                        // view named photos.
                        tags.put(RESPONSE_RECEIVED_KEY_PREFIX + viewName, String.valueOf(responseToLoad));

                        if (parsingTime != 0) {
                            tags.put(PARSING_TIME_KEY_PREFIX + viewName, String.valueOf(parsingTime));
                        }

                        if (viewRenderingTime != 0) {
                            tags.put(VIEW_RENDERING_KEY_PREFIX + viewName, String.valueOf(viewRenderingTime));
                        }

                        // The total time is sent as the duration under refresh_query_ plus
                        // viewName, with the tags map attached.
                        SearchSettings.getInstance().getInstrument().logDurationEvent(REFRESH_QUERY_KEY_PREFIX + viewName,
                                totalTime, tags);
                    }

                    break;
            }
        }
    }

    /**
     * Only reaches a queue when "default" exists, which holds when the logger was built with a
     * null or empty list, or with that name in it.
     */
    @Override
    public final void logEvent(final int eventType, final IQuery query) {
        logEvent("default", eventType, query);
    }
}
