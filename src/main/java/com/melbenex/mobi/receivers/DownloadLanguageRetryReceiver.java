/*
 * Retries a language installation by passing the "language_code" string extra to
 * AppConfig.installLanguage, or null when that extra is absent.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melbenex.mobi.utils.languages.AppConfig;

public class DownloadLanguageRetryReceiver extends BroadcastReceiver {
    public DownloadLanguageRetryReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppConfig.installLanguage(intent.getStringExtra("language_code"));
    }
}
