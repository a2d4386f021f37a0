/*
 * Keyboard variant of SendAnalyticsFileReceiver, differing only in the last-received-time key it
 * returns.
 */
package com.melbenex.mobi.receivers;

public class KeyboardSendAnalyticsFileReceiver extends SendAnalyticsFileReceiver {
    public KeyboardSendAnalyticsFileReceiver() {
    }

    @Override
    public String getLastReceivedTimeKey() {
        return "lastKeyboardAnalyticsReceivedTime";
    }
}
