/*
 * Receiver that logs and then calls AppUtils.setAlarmGetEvents with the received context; the
 * intent's contents are not used.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;

public class GetEventsReceiver extends BroadcastReceiver {
    public GetEventsReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.log("GetEventsReceiver starting SystemUtils.setAlarmGetEvents");
        AppUtils.setAlarmGetEvents(context);
    }
}
