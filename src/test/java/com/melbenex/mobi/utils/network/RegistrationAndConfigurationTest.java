/*
 * Checks device registration, and the configuration fetched after it, against a local replacement
 * server, with each test in a fresh install process. register() starts registration and waits
 * until SystemUtils reports the device registered. Later steps read the server's answers back
 * through AdManager and CachedPreferences. Without a network, registration must schedule a retry
 * alarm instead of succeeding.
 */
package com.melbenex.mobi.utils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import com.melbenex.mobi.TestProcess;
import com.melbenex.mobi.TestServer;
import com.melbenex.mobi.advertising.AdvertisingIdRegistrar;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.ProcessType;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.gcm.GcmRegistrar;
import com.melbenex.mobi.receivers.InitialRegistrationAlarmReceiver;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.SystemUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RegistrationAndConfigurationTest {
    private KiboApp app;
    private ReplacementServer server;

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
     * Used by the tests that need a registered device; the test fails if registration doesn't
     * complete within TestServer.await's period.
     */
    private void register() {
        SystemUtils.startRegistration(app);
        assertTrue(TestServer.await(() -> SystemUtils.isRegistered(app)));
    }

    @Test
    public void registersTheDevice() {
        register();
        assertTrue(server.devices.containsKey(TestProcess.DEVICE_ID));
        // The registration answer leaves channel_id 1 in the preferences.
        assertEquals(1, CachedPreferences.INSTANCE.getLong("channel_id", 0));
    }

    @Test
    public void registrationWithoutNetworkIsRetriedByItsAlarm() {
        // With no active network, registration schedules an InitialRegistrationAlarmReceiver alarm
        // at most five minutes ahead and stays unregistered.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SystemUtils.startRegistration(app);
        ShadowAlarmManager.ScheduledAlarm alarm = TestProcess.alarmFor(InitialRegistrationAlarmReceiver.class);
        assertNotNull(alarm);
        assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + 5 * 60 * 1000);
        assertFalse(SystemUtils.isRegistered(app));
    }

    @Test
    public void theRegisteredDeviceFetchesItsConfigurationAndLanguageList() throws Exception {
        register();
        // Products and the language list are checked in one await, so neither is read before both
        // have arrived.
        assertTrue(TestServer.await(() -> AdManager.getInstance().getProducts().size() == 2
                && AdManager.getDatabase().getLanguageVersions().size() == 2));
        assertEquals("theme_neon", AdManager.getInstance().getProducts().get(0).getId());
        assertEquals(2, AdManager.getDatabase().getLanguageVersions().size());
        // Language versions are keyed by upper-case code; EN is at version 3.
        assertEquals(Long.valueOf(3), AdManager.getDatabase().getLanguageVersions().get("EN"));
        // The refresh interval is awaited on its own, because the lists being present does not
        // show that it has been stored.
        assertTrue(TestServer.await(() -> CachedPreferences.INSTANCE.getLong("widgetRefreshMinutes", 0) == 30));
    }

    @Test
    public void configurationOfAnUnknownDeviceStoresNothing() {
        AppUtils.startGetConfiguration(app);
        // A condition that is never true makes await use its whole period, which gives any stray
        // request time to finish before the test checks that nothing was stored.
        TestServer.await(() -> false);
        assertTrue(AdManager.getInstance().getProducts().isEmpty());
    }

    @Test
    public void registersTheAdvertisingIdAndThePushId() {
        register();
        // The registrars are only constructed; the valid statuses in the preferences then show
        // that both ids were sent.
        new AdvertisingIdRegistrar();
        new GcmRegistrar(app);
        assertTrue(TestServer.await(() -> "valid".equals(CachedPreferences.INSTANCE.getString("advertising_id_status_response", ""))
                && "valid".equals(CachedPreferences.INSTANCE.getString("gsm_status_response", ""))));
        // The server keeps both ids for the device; the push id starts with gcm-.
        assertFalse(server.devices.get(TestProcess.DEVICE_ID).optString("advertising_id").isEmpty());
        assertTrue(server.devices.get(TestProcess.DEVICE_ID).optString("gcm_id").startsWith("gcm-"));
    }
}
