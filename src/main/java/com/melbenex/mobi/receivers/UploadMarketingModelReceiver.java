/*
 * Handles the marketing-model upload broadcast. When uploads are enabled and the intent has
 * extras, it starts an UploadMarketingModelTask in TimedRunnableService. When the task runs it
 * checks the flag again, sets its retry flag on the shared MarketingModelUploader and uploads all
 * files.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melbenex.mobi.classes.MarketingModel.MarketingModelUploader;
import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.services.TimedRunnableService;
import com.melbenex.mobi.tasks.RunnableHolder;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;

public class UploadMarketingModelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        Log.d("AAA_mm", "UploadMarketingModelReceiver onReceive ");

        if (AppUtils.isUploadEnabled()) {

            AppLog.log("UploadMarketingModelReceiver starting");

            LoggerProvider.getLogger().log("UploadMarketingModelReceiver", "onReceive - starting UploadingmarketingModelFileManager.getInstance().uploadAllmarketingModelFiles()");

            Bundle bundle = intent.getExtras();
            Log.d("AAA_mm", "UploadMarketingModelReceiver bundle = " + bundle);

            // An intent without extras starts nothing, not even a non-retry upload.
            if (bundle != null) {
                boolean isRetry = bundle.getBoolean("key_marketing_model_is_retry", false);
                // The last argument, 10 * 60 * 1000, is 600000 ms (ten minutes), passed with the
                // action name "fire_upload_marketing_model".
                TimedRunnableService.startRunnable(
                        new UploadMarketingModelTask(isRetry),
                        "fire_upload_marketing_model",
                        10 * 60 * 1000);
            }
        }
    }

    public static class UploadMarketingModelTask implements RunnableHolder.SerializableRunnable {
        private boolean isRetry;

        public UploadMarketingModelTask(boolean isRetry) {
            this.isRetry = isRetry;
        }

        @Override
        public void run() {
            if (AppUtils.isUploadEnabled()) {
                // setRetry is called on the shared instance before uploadAllFiles, so that upload
                // runs with this task's flag.
                MarketingModelUploader.getInstance().setRetry(isRetry);
                MarketingModelUploader.getInstance().uploadAllFiles();
            }
        }
    }

}
