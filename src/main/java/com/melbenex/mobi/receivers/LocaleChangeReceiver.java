/*
 * Forwards every broadcast it receives to FlavorConfig.onLocaleChanged, without reading the intent
 * or the context.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melbenex.mobi.flavor.FlavorConfig;

public class LocaleChangeReceiver extends BroadcastReceiver {
    public LocaleChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FlavorConfig.onLocaleChanged();
    }
}
