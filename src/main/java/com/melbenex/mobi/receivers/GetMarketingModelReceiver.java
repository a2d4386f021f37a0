/*
 * Schedules a marketing model fetch on TimedRunnableService when its broadcast arrives, carrying a
 * retry flag from the intent into the task. Whether marketing models are enabled is checked when
 * the task runs, not when it is scheduled.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.services.TimedRunnableService;
import com.melbenex.mobi.tasks.RunnableHolder;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;

public class GetMarketingModelReceiver extends BroadcastReceiver {
    public GetMarketingModelReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AAA_mm", "GetMarketingModelReceiver onReceive");
        AppLog.log("GetMarketingModelReceiver starting");
        LoggerProvider.getLogger().log("GetMarketingModelReceiver", "onReceive - starting sysutils get marketing model!!");
        Bundle data = intent.getExtras();
        Log.d("AAA_mm", "GetMarketingModelReceiver bundle = " + data);
        if (data != null) {
            // A missing flag defaults to false, so a broadcast without it schedules a non-retry
            // fetch.
            boolean isRetry = data.getBoolean("key_marketing_model_is_retry", false);
            Log.d("AAA_mm", "GetMarketingModelReceiver isRetry = " + isRetry);
            // An intent with no extras schedules nothing at all, even though the flag itself has a
            // default; otherwise the task is queued under the tag "fire_get_marketing_model".
            TimedRunnableService.startRunnable(new MarketingModelRetryTask(isRetry), "fire_get_marketing_model", 600000);
        }
    }

    public static class MarketingModelRetryTask implements RunnableHolder.SerializableRunnable {
        private boolean isRetry;

        public MarketingModelRetryTask(boolean isRetry) {
            this.isRetry = isRetry;
        }

        @Override
        public void run() {
            // If marketing models are disabled by the time the task runs, it ends without
            // fetching.
            if (AppUtils.isMarketingModelEnabled()) {
                AppUtils.fetchMarketingModel(this.isRetry);
            }
        }
    }
}
