package com.melbenex.mobi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbenex.mobi.activities.themes.ActThemes;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.ProcessType;
import com.melbenex.mobi.data.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import server.ReplacementServer;

/**
 * The app's start under Robolectric, its host here: starts the server replacement on this
 * machine at the address of the app's default settings, names the process (-Dprocess=install,
 * keyboard, feed or remote; keyboard when not given), lets Robolectric create KiboApp from the
 * manifest, opens the theme store and prints what came up.
 * Run: mvn test -Dtest=AppStart -Dprocess=keyboard
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {
    /** The port of the server addresses in DefaultConfig. */
    private static final int SERVER_PORT = 8765;

    @Test
    public void start() throws Exception {
        ReplacementServer server = ReplacementServer.withProjectData();
        System.out.println("== Server replacement at " + server.start(SERVER_PORT));
        ProcessType type = ProcessType.valueOf(System.getProperty("process", "keyboard").toUpperCase());
        ShadowLog.stream = System.out;
        KiboApp app = TestProcess.start(type);
        // the first start registers the device, then fetches its configuration and the store
        TestServer.await(() -> !AdManager.getInstance().getStoreProducts().isEmpty());
        System.out.println("== KiboApp started in process " + app.getProcessType() + " (" + app.getKiboProcessName() + ")");
        ActThemes store = Robolectric.buildActivity(ActThemes.class).setup().get();
        TestProcess.idle();
        System.out.println("== Theme store screen:");
        print(store.getWindow().getDecorView(), "  ");
        System.out.println("== Devices registered with the server: " + server.devices.keySet());
        server.stop();
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
