/*
 * Handles the user-model upload broadcast when user-model upload is enabled and the intent has
 * extras. On Wi-Fi it starts an UploadUserModelTask in TimedRunnableService; otherwise it queues
 * an action with FileUploader. Intents without extras do nothing.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.services.TimedRunnableService;
import com.melbenex.mobi.tasks.RunnableHolder;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.network.ConnectivityHelper;
import com.melbenex.mobi.utils.network.upload.FileUploader;

public class UploadUserModelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (AppUtils.isUserModelUploadEnabled()) {

            AppLog.log("UploadUserModelReceiver starting");

            LoggerProvider.getLogger().log("UploadUserModelReceiver", "onReceive - starting UploadingUserModelManager.getInstance().uploadAllUserModelFiles()");

            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                boolean isRetry = bundle.getBoolean("key_user_model_is_retry", false);

                // Refreshed before isWifiConnected so the check sees current state.
                ConnectivityHelper.refresh();

                // Off Wi-Fi, the queued action is "fire_schedule_upload_user_model", the scheduled
                // receiver's name, not "fire_upload_user_model".
                if (ConnectivityHelper.isWifiConnected())
                    TimedRunnableService.startRunnable(
                            new UploadUserModelTask(isRetry),
                            "fire_upload_user_model",
                            10 * 60 * 1000);

                else
                    FileUploader.addWaitingAction("fire_schedule_upload_user_model");
            }
        }
    }

    /**
     * Carries the retry flag into the timed run; when it runs, enablement is checked again and a
     * new FileUploader is used.
     */
    public static class UploadUserModelTask implements RunnableHolder.SerializableRunnable {
        private boolean isRetry;

        public UploadUserModelTask(boolean isRetry) {
            this.isRetry = isRetry;
        }

        @Override
        public void run() {
            if (AppUtils.isUserModelUploadEnabled()) {
                FileUploader fileUploader = new FileUploader();
                fileUploader.setRetryOnFailure(isRetry);
                fileUploader.uploadUserModelFiles();
            }
        }
    }
}
