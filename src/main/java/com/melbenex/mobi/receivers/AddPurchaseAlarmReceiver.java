/*
 * Alarm-triggered receiver that reads a serialized list of purchases from the intent's
 * "transactions" extra and passes a non-empty list to AppUtils.addPurchases with the received
 * context.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;

import java.util.List;

public class AddPurchaseAlarmReceiver extends BroadcastReceiver {
    public AddPurchaseAlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerProvider.getLogger().log("AddPurchaseAlarmReceiver", "AddPurchaseAlarmReceiver ENTERED");
        AppLog.log("AddPurchaseAlarmReceiver starting SystemUtils.AddPurchase ");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            List purchases = (List) extras.getSerializable("transactions");
            // An intent without extras, or an empty list, makes no purchase call.
            if (!purchases.isEmpty()) {
                AppUtils.addPurchases(context, purchases, true);
            }
        }
    }
}
