/*
 * Starts a new registration without sources and, when that call returns false, posts a heartbeat
 * event on the Bus instead.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventHeartbeat;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.SystemUtils;

public class NewsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        AppLog.log("NewsReceiver starting SystemUtils.startNewRegistrationWithoutSources ");

        // A true result posts nothing, so exactly one of the two actions happens per broadcast.
        if (!SystemUtils.startNewRegistrationWithoutSources(context))
            Bus.getInstance().post(new BusEventHeartbeat());
    }

}
