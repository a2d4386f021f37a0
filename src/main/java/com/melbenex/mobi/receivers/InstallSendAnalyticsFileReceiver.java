/*
 * Install variant of SendAnalyticsFileReceiver, differing only in the last-received-time key it
 * returns.
 */
package com.melbenex.mobi.receivers;

public class InstallSendAnalyticsFileReceiver extends SendAnalyticsFileReceiver {
    public InstallSendAnalyticsFileReceiver() {
    }

    @Override
    public String getLastReceivedTimeKey() {
        return "lastInstallAnalyticsReceivedTime";
    }
}
