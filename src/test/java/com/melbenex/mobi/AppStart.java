package com.melbenex.mobi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbenex.mobi.activities.themes.ActThemes;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.ProcessType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start under Robolectric, its host here: names the process (-Dprocess=install,
 * keyboard, feed or remote; keyboard when not given), lets Robolectric create KiboApp from the
 * manifest, opens the theme store and prints what came up.
 * Run: mvn test -Dtest=AppStart -Dprocess=keyboard
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {

    @Test
    public void start() {
        ProcessType type = ProcessType.valueOf(System.getProperty("process", "keyboard").toUpperCase());
        ShadowLog.stream = System.out;
        KiboApp app = TestProcess.start(type);
        TestProcess.idle();
        System.out.println("== KiboApp started in process " + app.getProcessType() + " (" + app.getKiboProcessName() + ")");
        ActThemes store = Robolectric.buildActivity(ActThemes.class).setup().get();
        TestProcess.idle();
        System.out.println("== Theme store screen:");
        print(store.getWindow().getDecorView(), "  ");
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
