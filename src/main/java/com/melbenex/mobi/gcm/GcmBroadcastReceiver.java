/*
 * Receives GCM broadcasts and passes each intent to GcmIntentService through startWakefulService.
 * The wake lock taken there is held until the service calls completeWakefulIntent.
 */
package com.melbenex.mobi.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.d("GcmBroadcastReceiver", "received GCM !!!!");
    // Points the same intent at the service in this package, so its extras reach onHandleIntent
    // unchanged.
    ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
    startWakefulService(context, (intent.setComponent(comp)));
  }
}
