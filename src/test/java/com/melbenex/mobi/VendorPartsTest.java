package com.melbenex.mobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melbenex.mobi.activities.ActSocialSignIn;
import com.melbenex.mobi.bus.BusEventContainerChanged;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.ProcessType;
import com.melbenex.mobi.gcm.GcmIntentService;
import com.melbenex.mobi.gtm.ContainerState;
import com.melbenex.mobi.gtm.GtmContainerLoader;
import com.melbenex.mobi.utils.DistanceTracker;
import com.melbenex.mobi.utils.EditingUtils;
import com.melbenex.mobi.utils.GradientMethods;
import com.melbenex.mobi.utils.JSONUtill;
import com.melbenex.mobi.utils.SystemUtils;
import com.sdk.api.AppRightApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VendorPartsTest {
    private KiboApp app;

    @Before
    public void setUp() {
        app = TestProcess.start(ProcessType.INSTALL);
    }

    @Test
    public void theMonitoringLoaderCopiesItsModuleAndDropsCallsUntilItIsLoaded() throws Exception {
        File module = new File(app.getDir("dex", 0), "AppRight.zip");
        assertTrue(TestServer.await(module::isFile));
        assertEquals("2.2.3.0", new String(Files.readAllBytes(new File(app.getFilesDir(), "dex_version_AppRight.zip").toPath())));
        AppRightApi.addMarker("marker");
        AppRightApi.reportBug("bug");
        AppRightApi.putUserData("k", "v");
    }

    @Test
    public void theTagManagerContainerDrivesTheConfiguration() {
        TestProcess.idle();
        assertNotNull(ContainerState.getContainerHolder());
        assertFalse(GtmContainerLoader.isGtmReady());
        assertEquals("", GtmContainerLoader.getGtmString("apiVersion"));
        CachedPreferences.INSTANCE.getEditor().putString("apiVersion", "v0");
        ContainerState.getContainerHolder().refresh();
        assertTrue(GtmContainerLoader.isGtmReady());
        assertEquals("1", GtmContainerLoader.getGtmString("container_version"));
        assertEquals("v1", CachedPreferences.INSTANCE.getString("apiVersion", ""));
        assertTrue(CachedPreferences.INSTANCE.getBoolean("gtm_already_received", false));
        assertNotNull(EventBus.getDefault().getStickyEvent(BusEventContainerChanged.class));
    }

    @Test
    public void aPushMessageGoesToItsServiceWhichReadsIt() {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("message", "{\"operation\":\"themes\",\"themes_array\":[\"neon\"]}");
        app.sendBroadcast(push);
        TestProcess.idle();
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        while (!GcmIntentService.class.getName().equals(started.getComponent().getClassName())) {
            started = Shadows.shadowOf(app).getNextStartedService();
        }
        assertEquals("{\"operation\":\"themes\",\"themes_array\":[\"neon\"]}", started.getStringExtra("message"));
        assertTrue(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
        assertFalse(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void socialSignInOpensItsScreenWhichIsNotSignedIn() {
        SystemUtils.startSocialSignIn();
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ActSocialSignIn.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ActSocialSignIn screen = Robolectric.buildActivity(ActSocialSignIn.class, intent).setup().get();
        assertEquals("Not signed in", ((TextView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText());
    }

    @Test
    public void theHelpersWorkWhenCalled() throws Exception {
        EditText field = new EditText(app);
        field.setText("hello brave world");
        field.setSelection(8);
        android.view.inputmethod.InputConnection connection = field.onCreateInputConnection(new EditorInfo());
        assertEquals("brave", EditingUtils.getWordAtCursor(connection, " ", new EditingUtils.WordRange()));
        assertEquals(8, EditingUtils.getCursorPosition(connection));
        field.setSelection(6, 11);
        EditingUtils.SelectedWord selected = EditingUtils.getWordInSelection(connection, 6, 11, " ");
        assertEquals("brave", selected.word.toString());
        // far into a long text, with a short tail after the cursor
        field.setText(new String(new char[1100]).replace('\0', 'x') + " brave world");
        field.setSelection(1104);
        assertEquals("brave", EditingUtils.getWordAtCursor(connection, " ", new EditingUtils.WordRange()));

        assertNotNull(GradientMethods.getProcessMethod(Drawables.class, JSONUtill.ProcessMethod.METHOD_DO_PROCESS_COLORS));
        assertNull(GradientMethods.getProcessMethod(Drawables.class, JSONUtill.ProcessMethod.METHOD_DO_PROCESS_STROKE));
        assertNotNull(GradientMethods.getSetColorsMethod());

        DistanceTracker tracker = new DistanceTracker();
        tracker.start(10);
        tracker.updatePosition(40);
        tracker.updatePosition(30);
        assertEquals(10, tracker.getDistance());

        assertEquals("dQw4w9WgXcQ", SystemUtils.getYouTubeVideoId("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=3"));
        assertEquals("", SystemUtils.getYouTubeVideoId("https://www.youtube.com/watch?feature=share&v=dQw4w9WgXcQ"));
        assertEquals("mdpi", SystemUtils.getDensityName(app));
        assertEquals("1.0", SystemUtils.getAppVersion(app));
        assertNull(SystemUtils.createGradientDrawable(new JSONObject("{\"gradient\":{\"startColor\":\"#FF000000\"}}")));
        assertTrue(SystemUtils.createGradientDrawable(new JSONObject("{\"gradient\":{\"startColor\":\"#FF000000\",\"endColor\":\"#FFFFFFFF\"}}")) instanceof GradientDrawable);
    }

    /** A drawable builder with one of the handlers that GradientMethods looks up. */
    public static class Drawables {
        public Object doProcessColors(String value, java.util.Map<?, ?> values, android.graphics.drawable.Drawable drawable) {
            return drawable;
        }
    }
}
