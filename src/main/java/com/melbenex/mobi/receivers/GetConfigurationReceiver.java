/*
 * Receiver that logs and then starts the configuration fetch through
 * AppUtils.startGetConfiguration with the received context; the intent is not read.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;

public class GetConfigurationReceiver extends BroadcastReceiver {
    public GetConfigurationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.log("GetConfigurationReceiver starting SystemUtils.startGetConfiguration ");
        AppUtils.startGetConfiguration(context);
    }
}
