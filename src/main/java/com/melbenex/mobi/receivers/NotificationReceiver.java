/*
 * Shows a notification carried inside the broadcast by handing its id and Notification extras to
 * the shared NotificationHelper.
 */
package com.melbenex.mobi.receivers;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melbenex.mobi.notifications.NotificationHelper;

public class NotificationReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i("NotificationReceiver", "NotificationReceiver.onReceive called");
        // A missing "aId" extra falls back to id 0.
        int id = intent.getIntExtra("aId", 0);
        // Null when the "notification" extra is absent; it is passed on unchanged.
        Notification notification = intent.getParcelableExtra("notification");

        NotificationHelper nh = NotificationHelper.getInstance();
        nh.show(id, notification);
    }
}
