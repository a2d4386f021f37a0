/*
 * On each alarm it sends an "animateWidget" broadcast to KiboWidgetProvider43 through a
 * PendingIntent, then schedules the next animation alarm, so the cycle repeats.
 */
package com.melbenex.mobi.receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melbenex.mobi.KiboWidgetProvider43;
import com.melbenex.mobi.WidgetAlarmScheduler;

public class WidgetAlarmManagerAnimationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent update = new Intent(context, KiboWidgetProvider43.class);
        update.setAction("animateWidget");

        PendingIntent pi = PendingIntent.getBroadcast(context, 0, update, 0);
        // A cancelled PendingIntent is only logged, so the next alarm is still scheduled.
        try {
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }

        // reschedule alarm
        WidgetAlarmScheduler.scheduleAnimation(context);
    }
}
