/*
 * Receiver that only logs its arrival to AppLog and the shared logger; it starts no request and
 * reads nothing from the intent.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.utils.AppLog;

public class GetAdsByTemplatesReceiver extends BroadcastReceiver {
    public GetAdsByTemplatesReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.log("GetAdsByTemplatesReceiver starting");
        LoggerProvider.getLogger().log("GetAdsByTemplatesReceiver", "onReceive");
    }
}
