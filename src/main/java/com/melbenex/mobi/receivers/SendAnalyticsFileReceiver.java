/*
 * Base receiver that starts a configuration fetch through AppUtils on every broadcast; subclasses
 * only supply a last-received-time key.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;

public abstract class SendAnalyticsFileReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        AppLog.log("SendAnalyticsFileReceiver starting SystemUtils.startGetConfiguration ");

        AppUtils.startGetConfiguration(context);
    }

    /**
     * Not read by onReceive in this class.
     */
    public abstract String getLastReceivedTimeKey();

}
