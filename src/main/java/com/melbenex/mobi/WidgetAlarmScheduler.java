/*
 * Arms one-shot alarms only; nothing here repeats, so each alarm has to be armed again, as
 * KiboWidgetProvider.onUpdate does for the list refresh. Intervals come from CachedPreferences,
 * defaulting to 30 minutes for refreshes and 60 seconds for the animation, and are added to the
 * current wall-clock time.
 */
package com.melbenex.mobi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.receivers.WidgetAlarmManagerAnimationBroadcastReceiver;
import com.melbenex.mobi.receivers.WidgetAlarmManagerBroadcastReceiver;
import com.melbenex.mobi.utils.AlarmScheduler;

/**
 * The widgets' alarms: the news fetch that feeds them, each provider's list refresh, and the 4x3
 * widget's animation step.
 */
public final class WidgetAlarmScheduler {
    /**
     * Milliseconds per minute; for example the default 30 minutes gives 30 * 60000 = 1,800,000 ms
     * from now.
     */
    private static final long MINUTE = 60 * 1000;

    /**
     * Fetches the news that the widgets show, one refresh interval from now.
     */
    public static void scheduleAlarm(Context context) {
        AlarmScheduler.getInstance().fireGetEvents(System.currentTimeMillis() + refreshMinutes() * MINUTE);
    }

    /**
     * Refreshes the provider's news list, one refresh interval from now.
     */
    public static void scheduleWidgetUpdate(Context context, String providerClassName) {
        Intent intent = new Intent(context, WidgetAlarmManagerBroadcastReceiver.class);
        // The request code below is the class name's hash, so each provider has its own
        // PendingIntent and a later call for the same provider replaces its alarm instead of
        // adding one; a null name uses 0.
        intent.putExtra("appWidgetProvider", providerClassName);
        set(context, intent, providerClassName == null ? 0 : providerClassName.hashCode(), System.currentTimeMillis() + refreshMinutes() * MINUTE);
    }

    public static void scheduleAnimation(Context context) {
        Intent intent = new Intent(context, WidgetAlarmManagerAnimationBroadcastReceiver.class);
        set(context, intent, 0, System.currentTimeMillis() + CachedPreferences.INSTANCE.getLong("widgetAnimationSeconds", 60) * 1000);
    }

    private static long refreshMinutes() {
        return CachedPreferences.INSTANCE.getLong("widgetRefreshMinutes", 30);
    }

    private static void set(Context context, Intent intent, int requestCode, long time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, so an alarm that falls due during sleep is delivered at
        // the next wake; FLAG_UPDATE_CURRENT lets the new intent's extras replace those of a
        // matching pending one.
        alarmManager.set(AlarmManager.RTC, time, PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
