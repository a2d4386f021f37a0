/*
 * Mirrors ScheduleGetMarketingModelReceiver for uploads. It stamps the fire time, then sends a
 * MarketingModelRequest only for the "fire_upload_marketing_model" tag while AppUtils reports
 * upload enabled.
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

public class ScheduleMarketingModelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // Written first so every delivery is recorded, even when the checks below stop it; the key
        // differs from the get receiver's.
        CachedPreferences.INSTANCE.getEditor().putLong("prefs_schedule_upload_marketing_model_receiver_timestamp", System.currentTimeMillis());

        Bundle bundle = intent.getExtras();

        Log.d("AAA_mm", "ScheduleMarketingModelReceiver bundle = " + bundle);

        if (bundle != null) {
            String Extras = bundle.getString("key_marketing_model_extras", "");
            boolean isRetry = bundle.getBoolean("key_marketing_model_is_retry", false);
            Log.d("AAA_mm", "ScheduleMarketingModelReceiver extras = " + Extras + ", isRetry = " + isRetry);

            // Gated on isUploadEnabled rather than isMarketingModelEnabled; a missing tag defaults
            // to empty and fails this check.
            if (Extras.equals("fire_upload_marketing_model") && AppUtils.isUploadEnabled()) {
                AppLog.log("ScheduleMarketingModelReceiver starting extras = " + Extras + ", isRetry = " + isRetry);

                LoggerProvider.getLogger().log("ScheduleMarketingModelReceiver", "onReceive - starting UploadingMarketingModelManager.getInstance().sendScheduleRequest()");
                new MarketingModelRequest(Extras, isRetry).send(Extras);
            }
        }
    }
}
