/*
 * Fans a single broadcast out to four receivers: AppsFlyer, the mobileapptracker Tracker,
 * CampaignParametersReceiver and Google Analytics' CampaignTrackingReceiver. Each gets the same
 * context and intent in turn.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.melbenex.mobi.core.LoggerProvider;
import com.mobileapptracker.Tracker;

public class ManyInstallTrackersReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerProvider.getLogger().log("ManyInstallTrackersReceiver", "ManyInstallTrackersReceiver -> onReceive");
        // Only the logging depends on a non-null intent; the delegates below receive it even when
        // it is null.
        if (intent != null) {
            LoggerProvider.getLogger().log("ManyInstallTrackersReceiver", "onReceive -> Intent: " + intent.toString());
        }
        // Each delegate is a fresh instance called directly, so they run in the order written and
        // an exception in one skips the rest.
        new AppsFlyerLib().onReceive(context, intent);
        new Tracker().onReceive(context, intent);
        new CampaignParametersReceiver().onReceive(context, intent);
        new CampaignTrackingReceiver().onReceive(context, intent);
    }
}
