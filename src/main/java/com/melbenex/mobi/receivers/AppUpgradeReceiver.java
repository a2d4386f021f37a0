/*
 * Runs the app upgrade sequence when its broadcast arrives. onReceive sends a device details
 * analytics event, queues UpgradeTask on TimedRunnableService with no delay, refreshes AppConfig
 * and stamps a preference with the current time. UpgradeTask migrates data, clears caches and
 * state, reapplies the flavor and keyboard settings, triggers language installation dispatched for
 * the keyboard process, and finally posts kill requests for the keyboard and feed processes.
 * Language installation returns from the keyboard dispatch to TimedRunnableService through two
 * small chained tasks.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melbenex.mobi.analytics.AnalyticsManager;
import com.melbenex.mobi.analytics.ScoreEvent;
import com.melbenex.mobi.analytics.events.EventCategory;
import com.melbenex.mobi.analytics.events.InstallManagerAction;
import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventKillProcess;
import com.melbenex.mobi.classes.data.upgrade.Upgrader;
import com.melbenex.mobi.config.AppInitializer;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.core.ProcessType;
import com.melbenex.mobi.flavor.FlavorConfig;
import com.melbenex.mobi.services.TimedRunnableService;
import com.melbenex.mobi.tasks.RunnableHolder;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.DeviceInfoCollector;
import com.melbenex.mobi.utils.GaParams;
import com.melbenex.mobi.utils.languages.AppConfig;

import java.io.IOException;
import java.util.Date;

public class AppUpgradeReceiver extends BroadcastReceiver {
    public AppUpgradeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerProvider.getLogger().log("ReceiverEventHandler", "onReceive");
        sendDeviceDetails(context);
        TimedRunnableService.startRunnable(new UpgradeTask(), "", 0);
        AppConfig.refreshConfig();
        // Stores the current time in epoch milliseconds under this key.
        CachedPreferences.INSTANCE.getEditor().putLong("kibo_install_settings_keep_in_touch_pressed", new Date().getTime());
    }

    private void sendDeviceDetails(Context context) {
        AnalyticsManager.getInstance(context).trackEvent(EventCategory.GA_CAT_INSTALL_MANAGER, InstallManagerAction.GA_ACT_INST_MAN_UPGRADE_DEVICE_DETAILS, GaParams.buildParams(DeviceInfoCollector.collectDeviceInfo()), GaParams.getScore(ScoreEvent.SCORE_INSTALL_DEVICE_DETAILS));
    }

    public static class UpgradeTask implements RunnableHolder.SerializableRunnable {
        public UpgradeTask() {
        }

        @Override
        public void run() {
            LoggerProvider.getLogger().log("ReceiverEventHandler", "Upgrade.run()");
            try {
                Upgrader.upgrade();
            } catch (IOException e) {
                e.printStackTrace();
            }
            CachedPreferences.INSTANCE.getEditor().putBoolean("app_upgraded", true);
            Log.d("AAA_map_pref", "UPGRADE");
            // Caches are cleared and state reset before the flavor and keyboard settings are
            // applied again.
            AppInitializer.clearCaches();
            AppInitializer.resetState();
            CachedPreferences.INSTANCE.getEditor().putString("InstallationProcessMode", "app_upgraded");
            FlavorConfig.applyFlavor();
            // On a first run the logger is not flushed.
            if (!AppUtils.isFirstRun()) {
                LoggerProvider.getLogger().flush();
            }
            AppUtils.initKeyboardSettings();
            RunnableHolder.runFor(ProcessType.KEYBOARD, new InstallKeyboardLanguagesTask());
            if (AppUtils.needsRescheduling()) {
                AppUtils.scheduleRetry(0, false);
            }
            // The kill requests are posted only after every step above has been issued, first for
            // the keyboard process and then for the feed process.
            Bus.getInstance().post(new BusEventKillProcess(ProcessType.KEYBOARD));
            Bus.getInstance().post(new BusEventKillProcess(ProcessType.FEED));
        }
    }

    public static class InstallKeyboardLanguagesTask implements RunnableHolder.SerializableRunnable {
        public InstallKeyboardLanguagesTask() {
        }

        @Override
        public void run() {
            LoggerProvider.getLogger().log("ReceiverEventHandler", "InstallAllLanguagesKeyboard.run()");
            // Dispatched with ProcessType.KEYBOARD through RunnableHolder.runFor, this task only
            // queues the real installation on TimedRunnableService with no delay.
            TimedRunnableService.startRunnable(new InstallAllLanguagesTask(), "", 0);
        }
    }

    public static class InstallAllLanguagesTask implements RunnableHolder.SerializableRunnable {
        public InstallAllLanguagesTask() {
        }

        @Override
        public void run() {
            LoggerProvider.getLogger().log("ReceiverEventHandler", "InstallAllLanguages.run()");
            AppConfig.installAllLanguages();
        }
    }
}
