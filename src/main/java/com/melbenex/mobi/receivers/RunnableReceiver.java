/*
 * Runs a SerializableRunnable delivered in the broadcast's "runnable" extra, directly inside
 * onReceive.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melbenex.mobi.tasks.RunnableHolder;

public class RunnableReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        RunnableHolder.SerializableRunnable runnable = (RunnableHolder.SerializableRunnable) intent.getExtras().getSerializable("runnable");
        // An absent "runnable" extra is skipped, but the extras bundle itself must exist.
        if (runnable != null) {
            runnable.run();
        }
    }
}
