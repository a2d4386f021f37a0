/*
 * Feed variant of SendAnalyticsFileReceiver, differing only in the last-received-time key it
 * returns.
 */
package com.melbenex.mobi.receivers;

public class FeedSendAnalyticsFileReceiver extends SendAnalyticsFileReceiver {
    public FeedSendAnalyticsFileReceiver() {
    }

    @Override
    public String getLastReceivedTimeKey() {
        return "lastFeedAnalyticsReceivedTime";
    }
}
