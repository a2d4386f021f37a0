/*
 * Reuses SendAnalyticsFileReceiver, supplying its own last-received-time key.
 */
package com.melbenex.mobi.receivers;

public class RemoteSendAnalyticsFileReceiver extends SendAnalyticsFileReceiver {
    @Override
    public String getLastReceivedTimeKey()  {
        return "lastRemoteAnalyticsReceivedTime";
    }
}
