package com.melbenex.mobi.classes.MarketingModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melbenex.mobi.LatinIME;
import com.melbenex.mobi.TestPacks;
import com.melbenex.mobi.TestProcess;
import com.melbenex.mobi.TestServer;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.ProcessType;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.receivers.ScheduleGetMarketingModelReceiver;
import com.melbenex.mobi.receivers.UploadMarketingModelReceiver;
import com.melbenex.mobi.receivers.UploadUserModelReceiver;
import com.melbenex.mobi.receivers.ScheduleUploadUserModelReceiver;
import com.melbenex.mobi.services.ReceiverEventHandlerKeyboard;
import com.melbenex.mobi.utils.AppUtils;
import com.melrizo.textinput.Language;
import com.melrizo.textinput.TextInputAPI;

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

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MarketingModelTest {
    private KiboApp app;
    private ReplacementServer server;
    private TextInputAPI engine;

    @Before
    public void setUp() throws Exception {
        app = TestProcess.start(ProcessType.KEYBOARD);
        server = TestServer.start();
        CachedPreferences.INSTANCE.getEditor().putString("selected_languages", "en,es").putString("input_language", "en");
        TestPacks.write(app, Language.ENGLISH, "pickle\npizzeria\n");
        TestPacks.write(app, Language.SPANISH, "playa\n");
        engine = TestPacks.validated(TestProcess.restartEngine(), Language.ENGLISH, Language.SPANISH);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void wifi(boolean on) {
        NetworkInfo info = on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /** Runs the next started service of that class on a worker, as its own thread would, until it ends. */
    private <T extends IntentService> void runService(Class<T> service) {
        Intent intent = Shadows.shadowOf(app).getNextStartedService();
        while (intent != null && !service.getName().equals(intent.getComponent().getClassName())) {
            intent = Shadows.shadowOf(app).getNextStartedService();
        }
        assertNotNull(service.getSimpleName() + " was not started", intent);
        final T instance = Robolectric.buildIntentService(service, intent).create().get();
        final Intent work = intent;
        Thread worker = new Thread(() -> {
            try {
                Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(instance, work);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        worker.start();
        assertTrue(TestServer.await(() -> !worker.isAlive()));
    }

    private void fetchTheModel() {
        AppUtils.fetchMarketingModel(false);
        assertTrue(TestServer.await(() -> Shadows.shadowOf(app).peekNextStartedService() != null));
        runService(ReceiverEventHandlerKeyboard.class);
    }

    @Test
    public void theFilesOfTheListAreStoredAndBecomeTheEnginesTriggerWords() {
        wifi(true);
        AdManager.getInstance().saveMarketingModelFile(new MarketingModelFile("en", "pistachio,", "20261101"));
        Robolectric.buildService(LatinIME.class).create();
        assertTrue(TestServer.await(() -> engine.NextKeyboardState("pis", TextInputAPI.UserAction.KEY_PRESS, "").contains("pistachio")));
        fetchTheModel();
        assertEquals(Arrays.asList("pistachio", "pizza", "taxi", "cinema"), AdManager.getInstance().getMarketingWords("en"));
        assertEquals(Arrays.asList("pizza", "taxi", "playa"), AdManager.getInstance().getMarketingWords("es"));
        // the language's earlier words stay trigger words beside the new ones
        assertTrue(TestServer.await(() -> engine.NextKeyboardState("pi", TextInputAPI.UserAction.KEY_PRESS, "").toString().startsWith("[pistachio, pizza, ")));
        assertFalse(engine.isEmptyMarketingModel(Language.ENGLISH));
    }

    @Test
    public void withoutWifiTheDownloadWaitsAndWifiReplaysIt() {
        wifi(false);
        CachedPreferences.INSTANCE.getEditor().putString("urlGetMarketingModel", server.getBase() + "/none/");
        AppUtils.fetchMarketingModel(true);
        assertTrue(TestServer.await(() -> CachedPreferences.INSTANCE.getStringSet("pref_actions_marketing_model_waiting_for_network_wifi", null) != null));
        // the failed request waits as the action that the service carries out
        assertEquals(Collections.singleton("fire_schedule_get_marketing_model"), CachedPreferences.INSTANCE.getStringSet("pref_actions_marketing_model_waiting_for_network_wifi", null));
        CachedPreferences.INSTANCE.getEditor().putString("urlGetMarketingModel", server.getBase() + "/udm/");
        wifi(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
        TestProcess.idle();
        runService(MarketingModelIntentService.class);
        runService(ReceiverEventHandlerKeyboard.class);
        assertEquals(3, AdManager.getInstance().getMarketingWords("en").size());
    }

    @Test
    public void theCommandAlarmFetchesTheList() throws Exception {
        wifi(true);
        AppUtils.sendCommand("fire_get_marketing_model", true);
        ShadowAlarmManager.ScheduledAlarm alarm = TestProcess.alarmFor(ScheduleGetMarketingModelReceiver.class);
        Intent intent = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals("fire_get_marketing_model", intent.getStringExtra("key_marketing_model_extras"));
        assertTrue(intent.getBooleanExtra("key_marketing_model_is_retry", false));
        alarm.operation.send();
        TestProcess.idle();
        assertTrue(CachedPreferences.INSTANCE.getLong("prefs_schedule_get_marketing_model_receiver_timestamp", 0) > 0);
        assertTrue(TestServer.await(() -> Shadows.shadowOf(app).peekNextStartedService() != null));
        runService(ReceiverEventHandlerKeyboard.class);
        assertEquals(3, AdManager.getInstance().getMarketingWords("en").size());
    }

    @Test
    public void theMarketingModelIsUploaded() {
        engine.setTriggerWords(Language.ENGLISH, new String[]{"pizza"});
        engine.NextKeyboardState("p", TextInputAPI.UserAction.KEY_PRESS, "");
        app.sendBroadcast(new Intent(app, UploadMarketingModelReceiver.class).putExtra("key_marketing_model_is_retry", false));
        TestProcess.idle();
        runService(ReceiverEventHandlerKeyboard.class);
        assertTrue(new String(server.uploads.get("marketing_model/" + TestProcess.DEVICE_ID + "/mm_1.txt")).startsWith("pizza\t"));
    }

    @Test
    public void theUserModelIsUploadedOnWifiAndRescheduled() {
        engine.saveText("gazpacho");
        engine.FlushUserModel();
        assertTrue(TestServer.await(() -> com.melbenex.mobi.utils.network.upload.FileUploader.getNumberOfFilesToUpload() == 1));
        wifi(false);
        app.sendBroadcast(new Intent(app, ScheduleUploadUserModelReceiver.class));
        TestProcess.idle();
        assertTrue(CachedPreferences.INSTANCE.getStringSet("pref_actions_user_model_waiting_for_network_wifi", null).contains("fire_schedule_upload_user_model"));
        wifi(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
        TestProcess.idle();
        runService(ReceiverEventHandlerKeyboard.class);
        assertEquals("gazpacho\n", new String(server.uploads.remove("user_model/" + TestProcess.DEVICE_ID + "/um_1.txt")));
        app.sendBroadcast(new Intent(app, ScheduleUploadUserModelReceiver.class));
        TestProcess.idle();
        assertNotNull(TestProcess.alarmFor(ScheduleUploadUserModelReceiver.class));
        runService(ReceiverEventHandlerKeyboard.class);
        app.sendBroadcast(new Intent(app, UploadUserModelReceiver.class).putExtra("key_user_model_is_retry", false));
        TestProcess.idle();
        runService(ReceiverEventHandlerKeyboard.class);
        assertEquals("gazpacho\n", new String(server.uploads.get("user_model/" + TestProcess.DEVICE_ID + "/um_1.txt")));
        assertFalse(server.uploads.isEmpty());
    }
}
