/*
 * Records one metric event: its type, a key and a query string fixed at construction, plus a
 * timestamp taken from the current time that setTimestamp can replace. Only the type and timestamp
 * have getters.
 */
package com.yahoo.mobile.client.share.search.metrics;

public final class MetricEvent {

    private final int type;
    private long timestamp;

    public MetricEvent(final int eventType, final String eventKey,
                       final String queryString) {
        type = eventType;
        key = eventKey;
        query = queryString;
        timestamp = System.currentTimeMillis();
    }

    public final void setTimestamp(final long aTimestamp) {
        timestamp = aTimestamp;
    }

    private final String key;
    private final String query;
    public final int getType() {
        return type;
    }

    public final long getTimestamp() {
        return timestamp;
    }

}
