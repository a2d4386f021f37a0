/*
 * Keeps a KiboWidgetProvider registered for the per-minute time-tick broadcast while the service
 * runs, and exposes the static registered flag through isRunning. onCreate creates the receiver
 * and registers it. Each onStartCommand registers that same receiver again with a new filter, and
 * onDestroy clears the flag and unregisters the receiver. The receiver field is set in onCreate
 * before any start command arrives, so onStartCommand always has a receiver to register.
 */
package com.melbenex.mobi.services;

import android.app.Service;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.melbenex.mobi.KiboWidgetProvider;
import com.melbenex.mobi.core.LoggerProvider;

public class KiboWidgetService extends Service {
    /**
     * Belongs to each instance and stays null until createReceiver runs, so the null check
     * registers at most once per instance from onCreate.
     */
    protected AppWidgetProvider receiver;
    private final String tag = "KiboWidgetService";
    /**
     * Static, so it reflects the latest service lifecycle event in this process rather than one
     * particular instance.
     */
    private static boolean registered = false;

    public KiboWidgetService() {
        LoggerProvider.getLogger().debug(tag, "::newInstance");
    }

    @Override
    public IBinder onBind(Intent intent) {
        LoggerProvider.getLogger().debug(tag, "::onBind");
        return null;
    }

    public void createAndRegisterReceiver() {
        LoggerProvider.getLogger().debug(tag, "::createAndRegisterReceiver");
        if (receiver == null) {
            createReceiver();
            registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
        // Set even when the receiver already existed and nothing new was registered.
        registered = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LoggerProvider.getLogger().debug(tag, "::onStartCommand");
        // Only sets the flag; the registration below happens whether or not the flag was already
        // set.
        if (!registered){
            registered = true;
        }
        // Runs on every start command, in addition to the registration done in onCreate, using a
        // new time-tick filter each time.
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // Keeps the default start mode that Service returns.
        return super.onStartCommand(intent, flags, startId);
    }

    /*
         * (non-Javadoc)
         *
         * @see android.app.Service#onCreate()
         */
    @Override
    public void onCreate() {
        LoggerProvider.getLogger().debug(tag, "::onCreate");
        super.onCreate();
        createAndRegisterReceiver();
    }

    protected void createReceiver() {
        receiver = new KiboWidgetProvider();
        LoggerProvider.getLogger().debug(tag, "::createReceiver: "+receiver);
    }

    @Override
    public void onDestroy() {
        // Cleared before unregistering, so isRunning reports false while teardown is still in
        // progress.
        registered = false;
        LoggerProvider.getLogger().debug(tag, "::onDestroy: ");
        removeReceiver();
        super.onDestroy();
    }

    protected void removeReceiver(){
        LoggerProvider.getLogger().debug(tag,"::unregisterReceiver: "+receiver);
        // One unregisterReceiver call removes every filter registered for this receiver, including
        // the extra ones added by onStartCommand.
        unregisterReceiver(receiver);
    }

    public static boolean isRunning(){
        return registered;
    }
}
