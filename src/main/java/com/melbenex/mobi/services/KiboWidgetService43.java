/*
 * Same pattern as the time-tick widget service, but uses KiboWidgetProvider43 and also listens for
 * screen-on broadcasts. onCreate creates the receiver and registers it for each action. Each
 * onStartCommand registers it again for both actions, and onDestroy clears the registered flag and
 * unregisters. The receiver lives in a static field, so it is shared by every instance of the
 * service in the process.
 */
package com.melbenex.mobi.services;

import android.app.Service;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.melbenex.mobi.KiboWidgetProvider43;
import com.melbenex.mobi.core.LoggerProvider;

public class KiboWidgetService43 extends Service {
    /**
     * Static, so once one instance has created it, a later instance's createAndRegisterReceivers
     * sees it non-null and skips both creating and registering. That later instance then gets its
     * registrations only from onStartCommand.
     */
    protected static AppWidgetProvider receiver;
    private final String tag = "KiboWidgetService43";
    private static boolean registered = false;

    public KiboWidgetService43() {
        LoggerProvider.getLogger().debug(tag, "::newInstance");
    }

    @Override
    public IBinder onBind(Intent intent) {
        LoggerProvider.getLogger().debug(tag, "::onBind");
        return null;
    }

    public void createAndRegisterReceivers() {
        LoggerProvider.getLogger().debug(tag, "::createAndRegisterReceiver");
        if (receiver == null) {
            createReceiver();
            // Two separate registrations, one filter per action, both delivering to the same
            // receiver.
            registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
            registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        }
        // Set even when the shared receiver already existed and this call registered nothing.
        registered = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LoggerProvider.getLogger().debug(tag, "::onStartCommand");
        if (!registered){
            registered = true;
        }
        // Repeated on every start command for both actions, in addition to anything onCreate
        // registered.
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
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
        createAndRegisterReceivers();
    }

    protected void createReceiver() {
        receiver = new KiboWidgetProvider43();
        LoggerProvider.getLogger().debug(tag, "::createReceiver: "+receiver);
    }

    @Override
    public void onDestroy() {
        // Cleared before unregistering, so isRunning is false during teardown.
        registered = false;
        LoggerProvider.getLogger().debug(tag, "::onDestroy: ");
        removeReceiver();
        super.onDestroy();
    }

    protected void removeReceiver(){
        LoggerProvider.getLogger().debug(tag,"::unregisterReceiver: "+receiver);
        // Removes every filter registered for this receiver in one call. The static field still
        // holds the receiver afterwards, and that affects the null check in a later instance.
        unregisterReceiver(receiver);
    }

    public static boolean isRunning(){
        return registered;
    }
}
