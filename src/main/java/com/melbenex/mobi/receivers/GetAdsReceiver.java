/*
 * Receiver that logs its arrival to both loggers and then starts the ad fetch through
 * SystemUtils.startGetAds, using neither the intent nor the context.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.SystemUtils;

public class GetAdsReceiver extends BroadcastReceiver {
    public GetAdsReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.log("GetAdsReceiver starting");
        LoggerProvider.getLogger().log("GetAdsReceiver", "onReceive - starting sysutils get ads!!");
        SystemUtils.startGetAds();
    }
}
