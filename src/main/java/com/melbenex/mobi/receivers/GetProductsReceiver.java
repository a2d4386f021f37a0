/*
 * Reacts to any broadcast by logging to two sinks and then starting the product fetch through
 * AppUtils; neither the intent nor the context is read.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;

public class GetProductsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        AppLog.log("GetProductsReceiver starting");

        LoggerProvider.getLogger().log("GetProductsReceiver", "onReceive - starting sysutils get products!!");

        AppUtils.startGetProducts();
    }
}
