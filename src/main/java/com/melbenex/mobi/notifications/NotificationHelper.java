/*
 * Posts notifications through the system NotificationManager of the application context, using one
 * shared instance.
 */
package com.melbenex.mobi.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.melbenex.mobi.core.KiboApp;

/**
 * Posts the app's notifications.
 */
public class NotificationHelper {
    private static final NotificationHelper instance = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return instance;
    }

    public void show(int id, Notification notification) {
        // A null notification is ignored, so callers can pass the result of a build that may fail.
        if (notification != null) {
            NotificationManager manager = (NotificationManager) KiboApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with an id that is already shown replaces that notification.
            manager.notify(id, notification);
        }
    }
}
