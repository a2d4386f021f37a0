/*
 * Receiver that logs and then starts registration through SystemUtils.startRegistration with the
 * received context; the intent is not read.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.SystemUtils;

public class InitialRegistrationAlarmReceiver extends BroadcastReceiver {
    public InitialRegistrationAlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.log("InitialRegistrationAlarmReceiver starting SystemUtils.startRegistration ");
        SystemUtils.startRegistration(context);
    }
}
