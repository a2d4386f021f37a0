/*
 * Schedules one-shot broadcasts through the system AlarmManager, each aimed at a particular
 * receiver class. Each public fire or cancel method hands off to a private set or clear method.
 * That method builds an Intent for the receiver, adds any extras, wraps it in a broadcast
 * PendingIntent with request code 1253 or 1254 and FLAG_UPDATE_CURRENT, then sets it at an
 * absolute wall-clock time or cancels it. PendingIntents match on request code and on the intent's
 * component, action and data, but not its extras. So scheduling the same receiver again replaces
 * its pending alarm and refreshes its extras, different receivers never collide, and a cancel
 * works by rebuilding an equal PendingIntent.
 */
package com.melbenex.mobi.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.core.ProcessType;
import com.melbenex.mobi.core.TrackerType;
import com.melbenex.mobi.tasks.RunnableHolder.SerializableRunnable;
import com.melbenex.mobi.receivers.AddPurchaseAlarmReceiver;
import com.melbenex.mobi.receivers.AddUserAlarmReceiver;
import com.melbenex.mobi.receivers.DownloadLanguageRetryReceiver;
import com.melbenex.mobi.receivers.FeedSendAnalyticsFileReceiver;
import com.melbenex.mobi.receivers.GetConfigurationReceiver;
import com.melbenex.mobi.receivers.GetEventsReceiver;
import com.melbenex.mobi.receivers.GetMarketingModelReceiver;
import com.melbenex.mobi.receivers.GetProductsReceiver;
import com.melbenex.mobi.receivers.InitialRegistrationAlarmReceiver;
import com.melbenex.mobi.receivers.InstallSendAnalyticsFileReceiver;
import com.melbenex.mobi.receivers.KeyboardSendAnalyticsFileReceiver;
import com.melbenex.mobi.receivers.RemoteSendAnalyticsFileReceiver;
import com.melbenex.mobi.receivers.RunInKeyboardProcessReceiver;
import com.melbenex.mobi.receivers.ScheduleGetMarketingModelReceiver;
import com.melbenex.mobi.receivers.ScheduleMarketingModelReceiver;
import com.melbenex.mobi.receivers.SendAnalyticsFileReceiver;
import com.melbenex.mobi.receivers.StoreWelcomeScreenImagesReceiver;
import com.melbenex.mobi.receivers.UploadMarketingModelReceiver;
import com.melbenex.mobi.receivers.UploadUserModelReceiver;
import com.melbenex.mobi.receivers.ScheduleUploadUserModelReceiver;
import com.melbenex.mobi.utils.network.api.params.PurchaseTransaction;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * This class handles all functionality related to Alarm Manager: Alarm scheduling operates and global
 * members to keep track of all relevant data concerning alarms.
 * Singleton - there is one instance for the application.
 */
public class AlarmScheduler {
    private static final String TAG = AlarmScheduler.class.getSimpleName();
    private Calendar calendar = null;
    private KiboApp context;
    private AlarmManager alarmManager;
    /**
     * Created eagerly when the class loads, so KiboApp.getInstance() must already return the
     * application before anything touches this class.
     */
    private static AlarmScheduler instance = new AlarmScheduler();

    protected AlarmScheduler() {
        context = KiboApp.getInstance();
        // Fetched once and kept for the life of the process; every method uses this same
        // AlarmManager.
        alarmManager = (AlarmManager)context.getSystemService(KiboApp.ALARM_SERVICE);
    }

    /**
     * Method to be called in order to retrieve the single instance of AlarmScheduler that exist.
     *
     * @return AlarmScheduler instance
     */
    public static AlarmScheduler getInstance() {
        return instance;
    }

    /**
     * fires alarm to run the GetStoreWelcomeScreenImages.
     *
     * @param aTimeInMillis - time at which the alarm goes off
     */
    public void fireStoreWelcomeScreenImages(final long aTimeInMillis) {
        LoggerProvider.getLogger().debug(TAG, "fireGetStoreWelcomeScreenImages run from AlarmHandler class");
        // With RTC_WAKEUP the value is read as an absolute time in milliseconds since the epoch,
        // not as a delay from now.
        setStoreWelcomeScreenImagesAlarm(aTimeInMillis);
    }

    /**
     * fires alarm to run the GetConfiguration.
     *
     * @param aInitialDelayInMillis - time at which the alarm goes off
     */
    public void fireGetConfiguration(final long aInitialDelayInMillis) {
        // The argument is passed straight through as the absolute trigger time.
        setGetConfigurationAlarm(aInitialDelayInMillis);
    }

    /**
     * fires alarm to send analytics file
     * @param aInitialDelayInMillis - time at which the alarm goes off
     */
    public void fireSendAnalyticsFile(final long aInitialDelayInMillis, TrackerType aTrackerType) {
        // Whether an alarm is set at all depends on the current process type; see the wrapper.
        setSendAnalyticsFileAlarm(aInitialDelayInMillis, aTrackerType);
    }

    /**
     * fires alarm to rum the GetEvents
     *
     * @param aInitialDelayInMillis - time at which the alarm goes off
     */
    public void fireGetEvents(final long aInitialDelayInMillis) {
        setGetEventsAlarm(aInitialDelayInMillis);
    }

    /**
     * wrapper for sending get events alarm
     *
     * @param aInitialDelayInMillis
     */
    private void setGetEventsAlarm(final long aInitialDelayInMillis) {
        // Each receiver class gets its own PendingIntent, because the component is part of the
        // match even though the request code is shared.
        final Intent alarmIntent = new Intent(context, GetEventsReceiver.class);
        // Request code 1254 is also used for the configuration and analytics alarms; the different
        // receiver class keeps the three apart.
        final PendingIntent alarmSender = PendingIntent.getBroadcast(context, 1254, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        // RTC_WAKEUP wakes the device when the time comes, and a time already in the past fires at
        // once.
        alarmManager.set(AlarmManager.RTC_WAKEUP, aInitialDelayInMillis, alarmSender);
        Log.d(TAG, "Get Events Alarm was fired");
        AppLog.log("Get Events Alarm was fired");
    }

    /**
     * wrapper for sending store screen images alarm
     *
     * @param aInitialDelayInMillis
     */
    private void setStoreWelcomeScreenImagesAlarm(final long aInitialDelayInMillis) {
        final Intent alarmIntent = new Intent(context, StoreWelcomeScreenImagesReceiver.class);
        // Same request code as most other alarms here, but matched separately because the receiver
        // differs.
        final PendingIntent alarmSender = PendingIntent.getBroadcast(context, 1253, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        alarmManager.set(AlarmManager.RTC_WAKEUP, aInitialDelayInMillis, alarmSender);
        // Logs the absolute trigger time passed in.
        LoggerProvider.getLogger().debug(TAG, "GetStoreWelcomeScreenImages Alarm was fired : aTimeInMillis-value: "
                + aInitialDelayInMillis);
        AppLog.log("fireGetStoreWelcomeScreenImages Alarm was run");
    }

    /**
     * wrapper for sending get configuration alarm
     *
     * @param aInitialDelayInMillis
     */
    private void setGetConfigurationAlarm(final long aInitialDelayInMillis) {
        final Intent alarmIntent = new Intent(context, GetConfigurationReceiver.class);
        // Calling this again before the alarm fires replaces the earlier configuration alarm
        // rather than adding a second one.
        final PendingIntent alarmSender = PendingIntent.getBroadcast(context, 1254, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        alarmManager.set(AlarmManager.RTC_WAKEUP, aInitialDelayInMillis, alarmSender);
        Log.d(TAG, "Get Configuration Alarm was fired");
        AppLog.log("Get Configuration Alarm was fired");
    }

    /**
     * wrapper for sending analytic file alarm
     *
     * @param aInitialDelayInMillis
     * @param trackerType
     */
    private void setSendAnalyticsFileAlarm(final long aInitialDelayInMillis, TrackerType trackerType) {
        final Intent alarmIntent;
        SendAnalyticsFileReceiver receiver = null;
        // The process type decides which receiver subclass gets the alarm, so each process has its
        // own analytics alarm.
        ProcessType processType = KiboApp.getInstance().getProcessType();
        Class< ? extends SendAnalyticsFileReceiver> receiverClass = null;
        // Stays empty if the receiver cannot be instantiated, and an empty key stops the timestamp
        // from being stored below.
        String lastSentTimeKey = "";
        // The main process has no type, and so no receiver: no alarm is set there.
        if (processType == null) {
            return;
        }
        // Each of the four listed process types maps to its own receiver subclass.
        switch (processType) {
            case REMOTE:
                receiverClass = RemoteSendAnalyticsFileReceiver.class;
                break;
            case KEYBOARD:
                receiverClass = KeyboardSendAnalyticsFileReceiver.class;
                break;
            case FEED:
                receiverClass = FeedSendAnalyticsFileReceiver.class;
                break;
            case INSTALL:
                receiverClass = InstallSendAnalyticsFileReceiver.class;
                break;

        }
        try {
            // A throwaway instance, created only to read its key, so each receiver class needs an
            // accessible no-argument constructor.
            receiver = receiverClass.newInstance();
            // The tracker type is appended with no separator, giving each receiver and tracker
            // pair its own preference key.
            lastSentTimeKey = receiver.getLastReceivedTimeKey() + trackerType.toString();
        } catch (InstantiationException | IllegalAccessException e) {
            // On failure the alarm is still set below, but no timestamp is recorded.
            AppLog.log(e.toString(), e);
        }

        if (receiverClass != null) {
            alarmIntent = new Intent(context, receiverClass);
            final PendingIntent alarmSender = PendingIntent.getBroadcast(context, 1254, alarmIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
            // Plain RTC does not wake the device, so the alarm is delivered the next time the
            // device is awake after the trigger time.
            alarmManager.set(AlarmManager.RTC, aInitialDelayInMillis, alarmSender);
            AppLog.log("Send analytic files alarm was fired");
            // Records when the alarm was scheduled, not when the file is actually sent.
            final Date currentTime = new Date();
            if (!lastSentTimeKey.isEmpty()) {
                // Written through the CachedPreferences editor under the combined key built above.
                CachedPreferences.INSTANCE.getEditor().putLong(lastSentTimeKey, currentTime.getTime());
            }
        }
    }

    /**
     * fires initial registration alarm
     *
     * @param aInitialDelayInMillis
     */
    public void fireInitialRegistration(final long aInitialDelayInMillis) {
        setInitialRegistrationAlarm(aInitialDelayInMillis);
    }

    /**
     * wrapper for sending initialize registration alarm
     *
     * @param aInitialDelayInMillis
     */
    private void setInitialRegistrationAlarm(final long aInitialDelayInMillis) {
        final Intent alarmIntent = new Intent(context, InitialRegistrationAlarmReceiver.class);
        // Request code 1253 is shared by many alarms here; only the receiver class tells them
        // apart.
        final PendingIntent alarmSender = PendingIntent.getBroadcast(context, 1253, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        // Rescheduling before the alarm fires replaces the pending registration alarm.
        alarmManager.set(AlarmManager.RTC_WAKEUP, aInitialDelayInMillis, alarmSender);
        LoggerProvider.getLogger().debug(TAG, "doFireAlarmRetryInitialRegistration was run" +
                " - > initial registration alarm was fired");
        AppLog.log("doFireAlarmRetryInitialRegistration was run");
    }

    /**
     * fires add purchase retry alarm
     *
     * @param aInitialDelayInMillis
     */
    public void fireAddPurchaseRetry(final Context aContext, final long aInitialDelayInMillis, List<PurchaseTransaction> aTransactions) {
        setAddPurchaseRetryAlarm(aContext, aInitialDelayInMillis, aTransactions);
    }

    /**
     * wrapper for sending add purchase retry alarm
     *
     * @param aInitialDelayInMillis
     */
    private void setAddPurchaseRetryAlarm(final Context aContext, final long aInitialDelayInMillis, List<PurchaseTransaction> aTransactions) {
        // Built from the caller's context rather than the stored application context.
        final Intent alarmIntent = new Intent(aContext, AddPurchaseAlarmReceiver.class);
        // The list must be an implementation that is itself Serializable, such as ArrayList, or
        // this cast throws.
        alarmIntent.putExtra("transactions", (Serializable) aTransactions);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a
        // pending retry carries the latest transaction list.
        final PendingIntent alarmSender = PendingIntent.getBroadcast(aContext, 1253, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        // Setting again before delivery moves the trigger time of the single add-purchase alarm
        // instead of queuing another.
        alarmManager.set(AlarmManager.RTC_WAKEUP, aInitialDelayInMillis, alarmSender);
        LoggerProvider.getLogger().debug(TAG, "doFireAlarmRetryAddPurchase was run" +
                " - > alarm was fired");
        AppLog.log("doFireAlarmRetryAddPurchase was run");
    }

    /**
     * fires add user retry alarm
     *
     * @param aInitialDelayInMillis
     */
    public void fireAddUserRetry(final Context aContext, final long aInitialDelayInMillis) {
        setAddUserRetryAlarm(aContext, aInitialDelayInMillis);
    }

    /**
     * wrapper for sending add user retry alarm
     *
     * @param aInitialDelayInMillis
     */
    private void setAddUserRetryAlarm(final Context aContext, final long aInitialDelayInMillis) {
        // No extras are needed, so the intent is built inline with the caller's context.
        final PendingIntent alarmSender = PendingIntent.getBroadcast(aContext, 1253,
                new Intent(aContext, AddUserAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        // Replaces any pending add-user alarm, because the component and request code match.
        alarmManager.set(AlarmManager.RTC_WAKEUP, aInitialDelayInMillis, alarmSender);
        LoggerProvider.getLogger().debug(TAG, "doFireAlarmRetryAddUser was run" +
                " - > alarm was fired");
        AppLog.log("doFireAlarmRetryAddUser was run");
    }

    /**
     * fires get products alarm
     *
     * @param aTimeInMillis
     */
    public void fireGetProducts(final long aTimeInMillis) {
        LoggerProvider.getLogger().debug(TAG, "fireGetProductsAlarm run from AlarmHandler class");
        setGetProductsAlarm(aTimeInMillis);
    }

    /**
     * wrapper for sending get products alarm
     *
     * @param aTimeInMillis
     */
    private void setGetProductsAlarm(long aTimeInMillis) {
        KiboApp app = KiboApp.getInstance();
        // Builds a PendingIntent equal to the one built by the retry method, so a normal fetch and
        // a retry share one alarm slot.
        final PendingIntent alarmSender = PendingIntent.getBroadcast(app, 1253,
                new Intent(app, GetProductsReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        // Whichever of fireGetProducts and fireGetProductsRetry runs last decides when the single
        // products alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, aTimeInMillis, alarmSender);
        LoggerProvider.getLogger().debug(TAG, "doFireGetProductsAlarm was run" +
                " - > alarm was fired - flag cancel currenttime:" + String.valueOf(aTimeInMillis));
        AppLog.log("doFireGetProductsAlarm was run");
    }

    /**
     * fires get products retry alarm
     *
     * @param aTimeInMillis
     */
    public void fireGetProductsRetry(final long aTimeInMillis) {
        setGetProductsRetryAlarm(aTimeInMillis);
    }

    /**
     * wrapper for sending get product retry alarm
     *
     * @param aTimeInMillis
     */
    private void setGetProductsRetryAlarm(final long aTimeInMillis) {
        LoggerProvider.getLogger().debug(TAG, "doFireAlarmRetryGetProducts was run" +
                " - > alarm was firedtime:" + String.valueOf(aTimeInMillis));
        AppLog.log("doFireAlarmRetryGetProducts was run");
        KiboApp app = KiboApp.getInstance();
        // Identical to the PendingIntent built for the normal fetch, so this retry replaces any
        // pending get-products alarm.
        final PendingIntent alarmSender = PendingIntent.getBroadcast(app, 1253,
                new Intent(app, GetProductsReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        // Logging happens before the alarm is actually set, unlike most other methods in this
        // class.
        alarmManager.set(AlarmManager.RTC_WAKEUP, aTimeInMillis, alarmSender);
    }

    /**
     * fires schedule upload user model alarm
     *
     * @param aTimeInMillis
     */
    public void fireScheduleUploadUserModel(final long aTimeInMillis, final boolean aIsRetry) {
        // Compares two fixed strings that never match, so the alarm is always scheduled.
        if (!"feed".equals("lite")) {
            setScheduleUploadUserModelAlarm(aTimeInMillis, aIsRetry);
        }
    }

    /**
     * wrapper for sending schedule upload user model alarm
     *
     * @param aTimeInMillis
     */
    private void setScheduleUploadUserModelAlarm(final long aTimeInMillis, final boolean aIsRetry) {
        KiboApp app = KiboApp.getInstance();
        final Intent alarmIntent = new Intent(app, ScheduleUploadUserModelReceiver.class);
        // The retry flag travels as an extra, and FLAG_UPDATE_CURRENT overwrites it on an alarm
        // that is already pending.
        alarmIntent.putExtra("key_user_model_is_retry", aIsRetry);
        final PendingIntent alarmSender = PendingIntent.getBroadcast(app, 1253, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        // Replaces any pending schedule-upload alarm for this receiver.
        alarmManager.set(AlarmManager.RTC_WAKEUP, aTimeInMillis, alarmSender);
    }

    /**
     * fires upload user model alarm
     *
     * @param aTimeInMillis
     */
    public void fireUploadUserModel(final long aTimeInMillis, final boolean aIsRetry) {
        // Same fixed comparison, so this always schedules.
        if (!"feed".equals("lite")) {
            setUploadUserModelAlarm(aTimeInMillis, aIsRetry);
        }
    }

    /**
     * wrapper for sending upload user model alarm
     *
     * @param aTimeInMillis
     */
    private void setUploadUserModelAlarm(final long aTimeInMillis, final boolean aIsRetry) {
        KiboApp app = KiboApp.getInstance();
        final Intent alarmIntent = new Intent(app, UploadUserModelReceiver.class);
        // Carries the retry flag to the upload receiver; it is updated in place if an alarm is
        // already pending.
        alarmIntent.putExtra("key_user_model_is_retry", aIsRetry);
        final PendingIntent alarmSender = PendingIntent.getBroadcast(app, 1253, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        alarmManager.set(AlarmManager.RTC_WAKEUP, aTimeInMillis, alarmSender);
    }

    /**
     * fires cancel schedule upload user model alarm
     */
    public void cancelScheduleUploadUserModel() {
        // Same fixed comparison, so the cancel always runs.
        if (!"feed".equals("lite")) {
            clearScheduleUploadUserModelAlarm();
        }
    }

    private void clearScheduleUploadUserModelAlarm() {
        KiboApp app = KiboApp.getInstance();
        // Extras play no part in matching, so leaving out the retry flag still yields a
        // PendingIntent equal to the scheduled one.
        final PendingIntent alarmSender = PendingIntent.getBroadcast(app, 1253,
                new Intent(app, ScheduleUploadUserModelReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        // If no such alarm is pending, this removes nothing.
        alarmManager.cancel(alarmSender);
    }

    /**
     * fires schedule upload marketing model alarm
     *
     * @param aTimeInMillis
     * @param aExtra
     */
    public void fireScheduleMarketingModel(final long aTimeInMillis, final String aExtra, final boolean aIsRetry) {
        setScheduleMarketingModelAlarm(aTimeInMillis, aExtra, aIsRetry);
    }

    /**
     * wrapper for sending schedule upload marketing model alarm
     *
     * @param aTimeInMillis
     * @param aExtra
     */
    private void setScheduleMarketingModelAlarm(final long aTimeInMillis, final String aExtra, final boolean aIsRetry) {
        KiboApp app = KiboApp.getInstance();
        Log.d("AAA_mm", " SystemUtils dofireScheduleAlarmMarketingModel aExtras = " + aExtra);
        final Intent alarmIntent = new Intent(app, ScheduleMarketingModelReceiver.class);
        // The extras string and retry flag go to ScheduleMarketingModelReceiver, replacing those
        // of any pending alarm for it.
        alarmIntent.putExtra("key_marketing_model_extras", aExtra);
        alarmIntent.putExtra("key_marketing_model_is_retry", aIsRetry);
        final PendingIntent alarmSender = PendingIntent.getBroadcast(app, 1253, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        // Only one schedule-marketing alarm can be pending at a time, whatever extras string it
        // carries.
        alarmManager.set(AlarmManager.RTC_WAKEUP, aTimeInMillis, alarmSender);
    }

    /**
     * fires schedule get marketing model alarm
     *
     * @param aTimeInMillis
     * @param aExtra
     */
    public void fireScheduleGetMarketingModel(final long aTimeInMillis, final String aExtra, final boolean aIsRetry) {
        setScheduleGetMarketingModelAlarm(aTimeInMillis, aExtra, aIsRetry);
    }

    /**
     * wrapper for sending schedule get marketing model alarm
     *
     * @param aTimeInMillis
     * @param aExtra
     */
    private void setScheduleGetMarketingModelAlarm(final long aTimeInMillis, final String aExtra, final boolean aIsRetry) {
        KiboApp app = KiboApp.getInstance();
        final Intent alarmIntent = new Intent(app, ScheduleGetMarketingModelReceiver.class);
        // Same extras layout as the schedule-marketing alarm, but sent to a different receiver, so
        // the two alarms are independent.
        alarmIntent.putExtra("key_marketing_model_extras", aExtra);
        alarmIntent.putExtra("key_marketing_model_is_retry", aIsRetry);
        final PendingIntent alarmSender = PendingIntent.getBroadcast(app, 1253, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        // Replaces any pending schedule-get alarm; cancelScheduleGetMarketingModel can remove it.
        alarmManager.set(AlarmManager.RTC_WAKEUP, aTimeInMillis, alarmSender);
    }

    /**
     * fires get marketing model model alarm
     *
     * @param aTimeInMillis
     */
    public void fireGetMarketingModel(final long aTimeInMillis, final boolean aIsRetry) {
        LoggerProvider.getLogger().debug(TAG, "fireGetMarketingModelAlarm run from AlarmHandler class");
        Log.d("AAA_mm", "fireGetMarketingModelAlarm run from AlarmHandler class aIsRetry = " + aIsRetry);
        setGetMarketingModelAlarm(aTimeInMillis, aIsRetry);
    }

    /**
     * wrapper for sending get marketing model alarm
     *
     * @param aTimeInMillis
     */
    private void setGetMarketingModelAlarm(final long aTimeInMillis, final boolean aIsRetry) {
        final Intent alarmIntent = new Intent(context, GetMarketingModelReceiver.class);
        // Shares the retry extra key with the other marketing-model alarms, while each receiver
        // class keeps its own alarm.
        alarmIntent.putExtra("key_marketing_model_is_retry", aIsRetry);
        final PendingIntent alarmSender = PendingIntent.getBroadcast(context, 1253, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        // Uses the stored application context, which is the same KiboApp instance the neighbouring
        // methods fetch again.
        alarmManager.set(AlarmManager.RTC_WAKEUP, aTimeInMillis, alarmSender);
        LoggerProvider.getLogger().debug(TAG, "GetMarketing Alarm was fired : aTimeInMillis-value: " + aTimeInMillis);
        AppLog.log("fireGetMarketingModelAlarm was ran");
    }

    /**
     * fires upload marketing model alarm
     *
     * @param aTimeInMillis
     */
    public void fireUploadMarketingModel(final long aTimeInMillis, final boolean aIsRetry) {
        setUploadMarketingModelAlarm(aTimeInMillis, aIsRetry);
    }

    /**
     * wrapper for sending upload marketing model alarm
     *
     * @param aTimeInMillis
     */
    private void setUploadMarketingModelAlarm(final long aTimeInMillis, final boolean aIsRetry) {
        Log.d("AAA_mm", " UPLOAD: dofireAlarmUploadMarketingModel aTimeInMillis = " + aTimeInMillis + ", aIsRetry = " + aIsRetry);
        KiboApp app = KiboApp.getInstance();
        final Intent alarmIntent = new Intent(app, UploadMarketingModelReceiver.class);
        // The upload receiver reads the retry flag from this extra, which is updated in place on a
        // pending alarm.
        alarmIntent.putExtra("key_marketing_model_is_retry", aIsRetry);
        final PendingIntent alarmSender = PendingIntent.getBroadcast(app, 1253, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        // Replaces any pending upload-marketing alarm for this receiver.
        alarmManager.set(AlarmManager.RTC_WAKEUP, aTimeInMillis, alarmSender);
    }

    /**
     * cancel re scheduling alarm for get marketing model data
     */
    public void cancelScheduleGetMarketingModel() {
        Log.d("AAA_mm", "CANCEL GET SCH fireCancelAlarmScheduleGetMarketingModel");
        clearScheduleGetMarketingModelAlarm();
    }

    /**
     * wrapper for (cancel) clearing re schedule get marketing model alarm
     */
    private void clearScheduleGetMarketingModelAlarm() {
        KiboApp app = KiboApp.getInstance();
        // Equal to the PendingIntent built by setScheduleGetMarketingModelAlarm, so the pending
        // alarm for that receiver is removed.
        final PendingIntent alarmSender = PendingIntent.getBroadcast(app, 1253,
                new Intent(app, ScheduleGetMarketingModelReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        alarmManager.cancel(alarmSender);
    }

    /**
     * cancel re scheduling alarm for upload marketing model data
     */
    public void cancelScheduleUploadMarketingModel() {
        Log.d("AAA_mm", "CANCEL UPLOAD SCH fireCancelAlarmScheduleUploadMarketingModel");
        clearScheduleUploadMarketingModelAlarm();
    }

    /**
     * wrapper for (cancel) clearing re schedule upload marketing model alarm
     */
    private void clearScheduleUploadMarketingModelAlarm() {
        KiboApp app = KiboApp.getInstance();
        final Intent alarmIntent = new Intent(app, ScheduleMarketingModelReceiver.class);
        // This extra is ignored when matching, so the cancel removes any pending
        // ScheduleMarketingModelReceiver alarm, whatever extras string it was scheduled with.
        alarmIntent.putExtra("key_marketing_model_extras", "fire_upload_marketing_model");
        final PendingIntent alarmSender = PendingIntent.getBroadcast(app, 1253, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        // Since only one such alarm can be pending, this also clears alarms set through
        // fireScheduleMarketingModel for any other purpose.
        alarmManager.cancel(alarmSender);
    }

    /**
     * fires download language retry alarm
     *
     * @param aLanguageCode
     * @param aTimeInMillis
     */
    public void fireDownloadLanguageRetry(final String aLanguageCode, final long aTimeInMillis) {
        setDownloadLanguageRetryAlarm(aLanguageCode, aTimeInMillis);
    }

    /**
     * wrapper for sending download language retry alarm
     *
     * @param aLanguageCode
     * @param aTimeInMillis
     */
    private void setDownloadLanguageRetryAlarm(final String aLanguageCode, final long aTimeInMillis) {
        KiboApp app = KiboApp.getInstance();
        final Intent alarmIntent = new Intent(app, DownloadLanguageRetryReceiver.class);
        // The code travels as an extra, so a second retry for another language replaces the first
        // one's code and time instead of adding a second alarm.
        alarmIntent.putExtra("language_code", aLanguageCode);
        final PendingIntent alarmSender = PendingIntent.getBroadcast(app, 1253, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        // Only one language retry can be pending at a time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, aTimeInMillis, alarmSender);
        LoggerProvider.getLogger().debug(TAG, "doFireAlarmRetryDownloadLanguage was run" +
                " - > alarm was firedtime:" + String.valueOf(aTimeInMillis));
        AppLog.log("doFireAlarmRetryDownloadLanguage was run");
    }

    public void scheduleRunInKeyboardProcess(ProcessType aAppProcess, SerializableRunnable aRunnable) {
        KiboApp app = KiboApp.getInstance();
        // The argument must not be null, because a switch on a null enum throws.
        switch (aAppProcess) {
            case KEYBOARD:
                final Intent alarmIntent = new Intent(app, RunInKeyboardProcessReceiver.class);
                // The runnable must be Serializable, since it goes into the broadcast intent as an
                // extra.
                alarmIntent.putExtra("runnable", aRunnable);
                final PendingIntent alarmSender = PendingIntent.getBroadcast(app, 1253, alarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
                // A trigger time of 0 is long past, so AlarmManager delivers the broadcast
                // straight away; this effectively sends the runnable to the receiver at once.
                alarmManager.set(AlarmManager.RTC_WAKEUP, 0, alarmSender);
                break;
            // For any process type other than KEYBOARD nothing is scheduled, and the runnable is
            // dropped.
            default:
                break;
        }
    }


}
