/*
 * Checks that KiboApp starts in each process type. startIn asserts the reported type, a process
 * name made of "/" and the lowercase type name, and an open ad database; each test then checks
 * what that process sets up. The install process runs the main set-up and stamps a first-run time,
 * which the remote process never writes. The main process has no type and an empty name suffix.
 */
package com.melbenex.mobi.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.melbenex.mobi.KiboWidgetProvider;
import com.melbenex.mobi.TestProcess;
import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventProcessState;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.data.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KiboAppStartTest {

    /**
     * For FEED, the expected process name is "/feed".
     */
    private KiboApp startIn(ProcessType type) {
        KiboApp app = TestProcess.start(type);
        assertEquals(type, app.getProcessType());
        assertEquals("/" + type.name().toLowerCase(), app.getKiboProcessName());
        assertNotNull(AdManager.getInstance().getWritableDatabase());
        return app;
    }

    @Test
    public void startsInTheKeyboardProcess() {
        // The keyboard process also has a language-pack format, has Glide set up and leaves the
        // widget provider component enabled.
        KiboApp app = startIn(ProcessType.KEYBOARD);
        assertNotNull(app.getLanguagePackFormat());
        assertTrue(com.bumptech.glide.Glide.isSetup());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, KiboWidgetProvider.class)));
    }

    @Test
    public void startsInTheInstallProcessAndSharesItsStateWithTheOthers() {
        KiboApp app = startIn(ProcessType.INSTALL);
        TestProcess.idle();
        // the main set-up ran here, and every process heard of it through the bus
        assertTrue(CachedPreferences.INSTANCE.getLong("kibo_app_first_run_time", 0) > 0);
        // After a FEED state holding a fresh ProcessState is delivered over the bus, the install
        // process reports FEED as not running.
        Bus.getInstance().post(new BusEventProcessState(ProcessType.FEED, new com.melbenex.mobi.state.ProcessState()));
        TestProcess.idle();
        assertFalse(app.isProcessRunning(ProcessType.FEED));
    }

    @Test
    public void startsInTheFeedProcess() {
        startIn(ProcessType.FEED);
    }

    @Test
    public void startsInTheMainProcessWhoseNameHasNoSuffix() {
        // Passing null starts the process without a type, which getKiboProcessName reports as ""
        // rather than a slash suffix.
        KiboApp app = TestProcess.start(null);
        TestProcess.idle();
        assertNull(app.getProcessType());
        assertEquals("", app.getKiboProcessName());
    }

    @Test
    public void startsInTheRemoteProcessWithoutTheMainSetUp() {
        startIn(ProcessType.REMOTE);
        // The first-run time keeps its default of 0, so the main set-up did not run in this
        // process.
        assertEquals(0, CachedPreferences.INSTANCE.getLong("kibo_app_first_run_time", 0));
    }
}
