/*
 * Drives the scheduled user-model upload. On Wi-Fi it starts a ScheduleUploadUserModelTask in
 * TimedRunnableService when FileUploader reports pending files, then reschedules the next alarm
 * whether or not files were pending. Without Wi-Fi it queues the schedule action with FileUploader
 * and does not reschedule. The task checks again that user-model upload is enabled when it runs,
 * then has a new FileUploader send the scheduled request.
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

public class ScheduleUploadUserModelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        AppLog.log("ScheduleUploadUserModelReceiver starting");

        LoggerProvider.getLogger().log("ScheduleUploadUserModelReceiver", "onReceive - starting UploadingUserModelManager.getInstance().sendScheduleRequest()");

        LoggerProvider.getLogger().log("user_model_uploading", "ScheduleUploadUserModelReceiver: onReceive");

        // Stays false unless the extras carry "key_user_model_is_retry"; missing extras keep the
        // default.
        boolean isRetry = false;

        Bundle bundle = intent.getExtras();

        if (bundle != null)
            isRetry = bundle.getBoolean("key_user_model_is_retry", false);

        // Called before isWifiConnected so the check uses refreshed state.
        ConnectivityHelper.refresh();

        if (ConnectivityHelper.isWifiConnected()) {

            if (FileUploader.getNumberOfFilesToUpload() != 0) {

                LoggerProvider.getLogger().log("user_model_uploading", "ScheduleUploadUserModelReceiver: onReceive: Number of files to update: " + FileUploader.getNumberOfFilesToUpload());

                LoggerProvider.getLogger().log("user_model_uploading", "handle intent service : FIRE_SCHEDULE_UPLOAD_USER_MODEL");

                // The last argument, 10 * 60 * 1000, is 600000 ms (ten minutes), passed to
                // TimedRunnableService along with the action name.
                TimedRunnableService.startRunnable(new ScheduleUploadUserModelTask(isRetry), "fire_schedule_upload_user_model", 10 * 60 * 1000);

            } else
                LoggerProvider.getLogger().log("user_model_uploading", "ScheduleUploadUserModelReceiver: onReceive: No files to update");
            // reschedule alarm
            AppUtils.scheduleNextUserModelUpload(AppUtils.getUserModelUploadTime());
        } else {
            LoggerProvider.getLogger().log("user_model_uploading", "ScheduleUploadUserModelReceiver: onReceive :Wifi is not connected");
            // Without Wi-Fi no alarm is rescheduled here; the queued action is the only follow-up.
            FileUploader.addWaitingAction("fire_schedule_upload_user_model");
        }
    }

    /**
     * Implements SerializableRunnable so TimedRunnableService can take it; it carries only the
     * retry flag.
     */
    public static class ScheduleUploadUserModelTask implements RunnableHolder.SerializableRunnable {

        private boolean isRetry;

        public ScheduleUploadUserModelTask(boolean isRetry) {
            this.isRetry = isRetry;
        }

        @Override
        public void run() {
            LoggerProvider.getLogger().log("user_model_uploading", "ScheduleUploadUserModel: run()");
            // Enablement is checked when the task runs, not when it was created.
            if (AppUtils.isUserModelUploadEnabled()) {
                FileUploader uploader = new FileUploader();
                uploader.setRetryOnFailure(isRetry);
                uploader.sendScheduleRequest();

            }
        }
    }
}
