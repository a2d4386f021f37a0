/*
 * Alarm-triggered receiver that logs its entry to both loggers and then calls
 * AppUtils.setAlarmRetryAddUser with the received context; it reads nothing from the intent.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;

public class AddUserAlarmReceiver extends BroadcastReceiver {
    public AddUserAlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerProvider.getLogger().log("AddUserAlarmReceiver", "AddUserAlarmReceiver ENTERED");
        AppLog.log("AddUserAlarmReceiver starting SystemUtils setAlarmARetryAddUser ");
        AppUtils.setAlarmRetryAddUser(context);
    }
}
