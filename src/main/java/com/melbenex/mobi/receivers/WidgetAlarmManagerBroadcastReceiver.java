/*
 * On each alarm it holds a wake lock while refreshing the widget list for the provider class named
 * in the intent. It then schedules the next alarm and the next widget update for that provider
 * before releasing the lock.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.melbenex.mobi.WidgetAlarmScheduler;
import com.melbenex.mobi.WidgetListViewFactory;

public class WidgetAlarmManagerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // trick to wake the device
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                1,
                "TAG");
        wakeLock.acquire();

        // Null when the "appWidgetProvider" extra is missing; it is passed unchanged to both the
        // refresh and the update scheduling.
        String AppWidgetProviderClassName = intent.getStringExtra("appWidgetProvider");

        WidgetListViewFactory.refresh(context, AppWidgetProviderClassName);
        // reschedule alarm
        WidgetAlarmScheduler.scheduleAlarm(context);
        WidgetAlarmScheduler.scheduleWidgetUpdate(context, AppWidgetProviderClassName);
        wakeLock.release();
    }
}
