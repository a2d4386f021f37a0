/*
 * Handles the scheduled get-marketing-model alarm. It records when the alarm fired and reads the
 * extras tag and the retry flag. It sends a MarketingModelRequest only when the tag is
 * "fire_get_marketing_model" and marketing models are enabled.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melbenex.mobi.classes.MarketingModel.MarketingModelRequest;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;

public class ScheduleGetMarketingModelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // Stored before any checks, so every delivery is stamped, including ones that end up
        // sending nothing.
        CachedPreferences.INSTANCE.getEditor().putLong("prefs_schedule_get_marketing_model_receiver_timestamp", System.currentTimeMillis());

        Bundle bundle = intent.getExtras();

        Log.d("AAA_mm", "ScheduleGetMarketingModelReceiver bundle = " + bundle);

        if (bundle != null) {
            // Defaults to empty, which never matches the tag below, so intents without it do
            // nothing.
            String Extras = bundle.getString("key_marketing_model_extras", "");
            boolean isRetry = bundle.getBoolean("key_marketing_model_is_retry", false);
            Log.d("AAA_mm", "ScheduleGetMarketingModelReceiver extras = " + Extras + ",isEnableGetMarketingModel() = " + AppUtils.isMarketingModelEnabled() + ", isRetry = " + isRetry);

            if (Extras.equals("fire_get_marketing_model") && AppUtils.isMarketingModelEnabled()) {
                AppLog.log("ScheduleGetMarketingModelReceiver starting");

                LoggerProvider.getLogger().log("ScheduleGetMarketingModelReceiver", "onReceive - starting UploadingMarketingModelManager.getInstance().sendScheduleRequest()");
                // The same tag string goes both to the constructor and to send.
                new MarketingModelRequest(Extras, isRetry).send(Extras);
            }
        }
    }
}
