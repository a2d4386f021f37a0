/*
 * Tests the install process's receivers and background jobs against a test server that is started
 * before each test and stopped after it. Work is triggered in three ways: firing a scheduled
 * alarm's PendingIntent, sending a broadcast, or running a started ReceiverEventHandlerInstall
 * intent on the test thread. Results are read from CachedPreferences, AdManager, sticky bus events
 * and Robolectric shadows. Every process type runs inside this one test process, so tasks meant
 * for another process still see the INSTALL type.
 */
package com.melbenex.mobi.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.melbenex.mobi.LatinIME;
import com.melbenex.mobi.TestProcess;
import com.melbenex.mobi.TestServer;
import com.melbenex.mobi.activities.ActInstallManager;
import com.melbenex.mobi.bus.BusEventConnectivityChanged;
import com.melbenex.mobi.bus.BusEventKillProcess;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.ProcessType;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.services.InstallerKeyboardSetEnabledDetectorService;
import com.melbenex.mobi.services.ReceiverEventHandlerInstall;
import com.melbenex.mobi.tasks.RunnableHolder;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.SystemUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReceiversTest {
    private KiboApp app;
    private ReplacementServer server;

    /** A task that notes in the settings where it ran. */
    public static class NoteTask implements RunnableHolder.SerializableRunnable {
        @Override
        public void run() {
            // The value is the current process type's name, so a task run here writes "INSTALL",
            // and would write "null" in a process without a type.
            CachedPreferences.INSTANCE.getEditor().putString("note", String.valueOf(KiboApp.getInstance().getProcessType()));
        }
    }

    @Before
    public void setUp() {
        app = TestProcess.start(ProcessType.INSTALL);
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Looks up the alarm aimed at the receiver and fails with the receiver's name when none is
     * scheduled. It then sends the alarm's PendingIntent as the alarm manager would and idles, so
     * the receiver's work has run before this returns.
     */
    private static void fire(Class<?> receiver) throws PendingIntent.CanceledException {
        ShadowAlarmManager.ScheduledAlarm alarm = TestProcess.alarmFor(receiver);
        assertNotNull(receiver.getSimpleName() + " has no alarm", alarm);
        alarm.operation.send();
        TestProcess.idle();
    }

    /**
     * Takes started services off the shadow's queue, dropping any others, until it reaches the
     * ReceiverEventHandlerInstall intent. It then runs that intent's handleIntent synchronously on
     * the test thread.
     */
    private void runStartedJob() {
        Intent job = Shadows.shadowOf(app).getNextStartedService();
        while (!ReceiverEventHandlerInstall.class.getName().equals(job.getComponent().getClassName())) {
            job = Shadows.shadowOf(app).getNextStartedService();
        }
        Robolectric.buildIntentService(ReceiverEventHandlerInstall.class, job).create().handleIntent();
    }

    /**
     * Registration comes first because its own configuration fetch saves the two products.
     * Clearing the store after each fetch means every later count of 2 proves a new fetch.
     */
    @Test
    public void theConfigurationAlarmFetchesTheConfiguration() throws Exception {
        SystemUtils.startRegistration(app);
        assertTrue(TestServer.await(() -> SystemUtils.isRegistered(app)));
        // the registration's own configuration fetch sets the server's next update, then saves the products
        assertTrue(TestServer.await(() -> AdManager.getInstance().getProducts().size() == 2));
        AdManager.getInstance().clearAll();
        // A next update of "30" puts the configuration alarm 30 minutes ahead, that is 30 * 60 *
        // 1000 = 1,800,000 ms after now, with 5 seconds of drift allowed.
        AppUtils.setNextUpdate(app, "30");
        ShadowAlarmManager.ScheduledAlarm alarm = TestProcess.alarmFor(GetConfigurationReceiver.class);
        assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - 30 * 60 * 1000) < 5000);
        fire(GetConfigurationReceiver.class);
        assertTrue(TestServer.await(() -> AdManager.getInstance().getProducts().size() == 2));
        // the per-process analytics-send alarm asks for the configuration too
        AdManager.getInstance().clearAll();
        app.sendBroadcast(new Intent(app, InstallSendAnalyticsFileReceiver.class));
        assertTrue(TestServer.await(() -> AdManager.getInstance().getProducts().size() == 2));
    }

    @Test
    public void tasksRunInTheirProcessAndTheJobQueueRunsThem() throws Exception {
        // A task for the current process runs at once, so the note is set without idling.
        RunnableHolder.runFor(ProcessType.INSTALL, new NoteTask());
        assertEquals("INSTALL", CachedPreferences.INSTANCE.getString("note", ""));
        CachedPreferences.INSTANCE.getEditor().remove("note");
        // A task for the keyboard process waits for RunInKeyboardProcessReceiver's alarm. Firing
        // that alarm runs the task here, where it still notes INSTALL.
        RunnableHolder.runFor(ProcessType.KEYBOARD, new NoteTask());
        fire(RunInKeyboardProcessReceiver.class);
        assertEquals("INSTALL", CachedPreferences.INSTANCE.getString("note", ""));
        CachedPreferences.INSTANCE.getEditor().remove("note");
        // A task started through TimedRunnableService runs only when its job intent is handled.
        com.melbenex.mobi.services.TimedRunnableService.startRunnable(new NoteTask(), "", 0);
        runStartedJob();
        assertEquals("INSTALL", CachedPreferences.INSTANCE.getString("note", ""));
    }

    /** A task that says it is done, as the uploads do. */
    public static class DoneTask implements RunnableHolder.SerializableRunnable {
        @Override
        public void run() {
            // The posted action string "done" matches the name the job is started with below.
            com.melbenex.mobi.bus.Bus.getInstance().postSticky(new com.melbenex.mobi.bus.BusEventAction("done"));
        }
    }

    /**
     * The test passes only if handling the job returns within 20 seconds, after DoneTask has
     * posted its done event.
     */
    @Test(timeout = 20000)
    public void aJobThatSaysItIsDoneFreesTheQueue() {
        com.melbenex.mobi.services.TimedRunnableService.startRunnable(new DoneTask(), "done", 600000);
        runStartedJob();
    }

    @Test
    public void anUpgradeRunsItsTaskAndRestartsTheOtherProcesses() {
        // The package-replaced broadcast acts as the upgrade. Idling lets its receiver start the
        // job, runStartedJob runs that job, and the second idle delivers what the job posted.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        TestProcess.idle();
        runStartedJob();
        TestProcess.idle();
        // After the upgrade, the flags record it and app version "1.0" is stored. The FEED process
        // gets a sticky kill event, and the keyboard process's alarm is scheduled.
        assertTrue(CachedPreferences.INSTANCE.getBoolean("app_upgraded", false));
        assertEquals("app_upgraded", CachedPreferences.INSTANCE.getString("InstallationProcessMode", ""));
        assertEquals("1.0", CachedPreferences.INSTANCE.getString("app_version", ""));
        assertEquals(ProcessType.FEED, EventBus.getDefault().getStickyEvent(BusEventKillProcess.class).getProcessType());
        assertNotNull(TestProcess.alarmFor(RunInKeyboardProcessReceiver.class));
    }

    @Test
    public void wifiReplaysTheWaitingActionsAndSendsWhatWaited() throws Exception {
        // One action is left waiting for wifi. Once a connected wifi network is active and the
        // connectivity broadcast has been handled, that set is empty and registration completes
        // against the server.
        CachedPreferences.INSTANCE.getEditor().putStringSet("pref_actions_user_model_waiting_for_network_wifi",
                new HashSet<>(Collections.singleton("fire_schedule_upload_user_model")));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
        TestProcess.idle();
        TestProcess.idle();
        assertTrue(EventBus.getDefault().getStickyEvent(BusEventConnectivityChanged.class).isConnected());
        assertTrue(CachedPreferences.INSTANCE.getStringSet("pref_actions_user_model_waiting_for_network_wifi", null).isEmpty());
        assertTrue(TestServer.await(() -> SystemUtils.isRegistered(app)));
    }

    @Test
    public void aLocaleChangeAppliesTheFlavorAgain() {
        // flavor_config holds feedOn false. The locale change applies it again, so feedOn reads
        // false and flavor_locale is filled in.
        CachedPreferences.INSTANCE.getEditor().putString("flavor_config", "{\"feedOn\": false}");
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED).setPackage(app.getPackageName()));
        TestProcess.idle();
        assertFalse(CachedPreferences.INSTANCE.getBoolean("feedOn", true));
        assertFalse(CachedPreferences.INSTANCE.getString("flavor_locale", "").isEmpty());
    }

    @Test
    public void theInstallReferrerReachesEveryTracker() {
        // URL-decoded, the referrer reads utm_source=store&sub_ad=campaign-7. The sub_ad value
        // becomes the stored referrer id, while both trackers receive the still-encoded string.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source%3Dstore%26sub_ad%3Dcampaign-7"));
        TestProcess.idle();
        assertEquals("campaign-7", CachedPreferences.INSTANCE.getString("kibo_referrer_id", ""));
        assertEquals("utm_source%3Dstore%26sub_ad%3Dcampaign-7", CampaignTrackingReceiver.getLastReferrer());
        assertEquals("utm_source%3Dstore%26sub_ad%3Dcampaign-7", com.mobileapptracker.Tracker.getLastReferrer());
        // a stray '%' cannot be decoded: no new id is stored, and the trackers after it still get it
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source%3Dstore%26sub_ad%3D50%"));
        TestProcess.idle();
        assertEquals("campaign-7", CachedPreferences.INSTANCE.getString("kibo_referrer_id", ""));
        assertEquals("utm_source%3Dstore%26sub_ad%3D50%", CampaignTrackingReceiver.getLastReferrer());
    }

    @Test
    public void welcomeImagesAndTheEventsAlarmComeFromTheirReceivers() {
        // The welcome-images receiver stores an image list naming welcome_themes.png.
        // GetEventsReceiver then leaves NewsReceiver's alarm due now or earlier.
        app.sendBroadcast(new Intent(app, StoreWelcomeScreenImagesReceiver.class));
        assertTrue(TestServer.await(() -> CachedPreferences.INSTANCE.getString("store_welcome_screen_images", "").contains("/welcome_themes.png")));
        app.sendBroadcast(new Intent(app, GetEventsReceiver.class));
        TestProcess.idle();
        assertTrue(TestProcess.alarmFor(NewsReceiver.class).triggerAtTime <= System.currentTimeMillis());
    }

    @Test
    public void clearingTheDeviceCacheRefreshesTheBillingServicesProducts() throws Exception {
        // The billing manager is started with callbacks that do nothing. The listener keeps the
        // last product list it receives, in a one-element array the lambda can write to.
        com.melbenex.mobi.utils.service.InputServiceManager billing = com.melbenex.mobi.utils.service.InputServiceManager.getInstance(app);
        billing.start(new com.melbenex.mobi.utils.service.ServiceCallback() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onError(String message) {
            }
        });
        final List<String>[] owned = new List[1];
        billing.setResultListener(products -> owned[0] = products);
        // The test hook makes the billing service report theme_neon as owned. The finally block
        // resets it to an empty list, so later tests don't see that product.
        com.android.vending.billing.InAppBillingService.setOwnedProductsForTest(Collections.singletonList("theme_neon"));
        try {
            app.sendBroadcast(new Intent(app, ClearDeviceCacheReceiver.class));
            TestProcess.idle();
            // a purchase screen left without buying hands on the products that the cache holds
            billing.handleActivityResult(com.melbenex.mobi.utils.service.InputServiceManager.PURCHASE_REQUEST_CODE, android.app.Activity.RESULT_CANCELED, null);
            assertEquals(Collections.singletonList("theme_neon"), owned[0]);
        } finally {
            com.android.vending.billing.InAppBillingService.setOwnedProductsForTest(Collections.<String>emptyList());
        }
    }

    @Test
    public void theInstallerReopensOnceTheKeyboardIsEnabled() {
        // The keyboard is first listed as enabled, so initInstallProcess sees it enabled. The list
        // is then emptied before watching starts, so the detector begins from a disabled keyboard
        // and must notice it becoming enabled again.
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        Shadows.shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), LatinIME.class.getName(), "Kibo", null)));
        AppUtils.initInstallProcess(app);
        assertTrue(AppUtils.isKeyboardEnabled(app));
        Shadows.shadowOf(imm).setEnabledInputMethodInfoList(Collections.<InputMethodInfo>emptyList());
        // startWatching only queues a service start; the test itself builds and creates that
        // service from the queued intent.
        InstallerKeyboardSetEnabledDetectorService.startWatching(app);
        Intent watch = Shadows.shadowOf(app).getNextStartedService();
        Robolectric.buildService(InstallerKeyboardSetEnabledDetectorService.class, watch).create();
        Shadows.shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), LatinIME.class.getName(), "Kibo", null)));
        // Once the keyboard shows up as enabled, the detector opens ActInstallManager with
        // keyboard_enabled set to true, and await polls until that activity start appears.
        assertTrue(TestServer.await(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null));
        Intent installer = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ActInstallManager.class.getName(), installer.getComponent().getClassName());
        assertTrue(installer.getBooleanExtra("keyboard_enabled", false));
    }
}
