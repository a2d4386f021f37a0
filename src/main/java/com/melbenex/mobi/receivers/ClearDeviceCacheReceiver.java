/*
 * Handles a broadcast by telling the per-context InputServiceManager to clear its cache.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melbenex.mobi.utils.service.InputServiceManager;
import com.melbenex.mobi.utils.service.ServiceResult;

public class ClearDeviceCacheReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // The cast picks the ServiceResult overload, and null passes no callback.
        InputServiceManager.getInstance(context).clearCache((ServiceResult) null);
    }
}
