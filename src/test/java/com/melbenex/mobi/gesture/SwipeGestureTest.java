/*
 * Swipe-gesture tests in the keyboard process, with the input method service created before each
 * test. One test selects a language that has no pack and checks the handler's status and toast.
 * The other installs an English pack and hands the engine a key layout. It then drives a stroke
 * through SwipeGestureHandler's down, move and up calls, checking the tracked path, its trail
 * drawing and what the target saw.
 */
package com.melbenex.mobi.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.melbenex.mobi.LatinIME;
import com.melbenex.mobi.TestPacks;
import com.melbenex.mobi.TestProcess;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.ProcessType;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.utils.languages.AppConfig;
import com.melrizo.textinput.CoordPair;
import com.melrizo.textinput.Language;
import com.melrizo.textinput.TextInputAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SwipeGestureTest {
    private KiboApp app;

    @Before
    public void setUp() {
        app = TestProcess.start(ProcessType.KEYBOARD);
        Robolectric.buildService(LatinIME.class).create();
    }

    /**
     * Writes a two-word English pack, records "en" in the language table and refreshes the config,
     * so that an engine restarted afterwards finds both.
     */
    private void installEnglish() throws Exception {
        TestPacks.write(app, Language.ENGLISH, "help\nhello\n");
        AdManager.getDatabase().saveLanguage("en", 1, "English", "English", 1, 1, "");
        AppConfig.refreshConfig();
    }

    @Test
    public void aLanguageWithoutModelSaysSoInItsToast() {
        // German is selected although no German pack is written, so the restarted engine has no
        // model for it.
        CachedPreferences.INSTANCE.getEditor().putString("selected_languages", "de").putString("input_language", "de");
        TestProcess.restartEngine();
        SwipeGestureHandler handler = new SwipeGestureHandler();
        handler.setEnabled(true);
        assertEquals(SwipeGestureHandler.ModelStatus.NO_MODEL, handler.computeModelStatus());
        handler.showStatusToast();
        assertEquals("Swipe is not available for this language", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSwipeIsTrackedHandedToItsTargetAndDrawn() throws Exception {
        installEnglish();
        TextInputAPI api = TestProcess.restartEngine();
        TestPacks.validated(api, Language.ENGLISH);
        // Five-second deadline for the asynchronous layout load below.
        long end = System.currentTimeMillis() + 5000;
        // One key per character of TestPacks.KEYS, spaced along one row: key i sits at (10 * i,
        // 10), so the third key is at (20, 10).
        CoordPair[] layout = new CoordPair[TestPacks.KEYS.length()];
        for (int i = 0; i < layout.length; i++) {
            layout[i] = new CoordPair(i * 10, 10);
        }
        // A one-element array lets the callback lambda, which can only capture effectively final
        // locals, report success back to this thread.
        final boolean[] loaded = new boolean[1];
        api.SetKeyboardLayout(layout, true, (language, primary, success, message) -> loaded[0] = success);
        // Polls every 10 ms. On timeout the loop just ends, and the status assertion below fails
        // instead.
        while (!loaded[0] && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        SwipeGestureHandler handler = new SwipeGestureHandler();
        final List<Integer> seen = new ArrayList<>();
        // The target records the tracker's path count each time the handler calls it.
        handler.setTarget(h -> seen.add(h.getGestureTracker().getPathCount()));
        handler.setEnabled(true);
        assertEquals(SwipeGestureHandler.ModelStatus.SWIPE_LAYOUT_STATE_AVAILABLE, handler.computeModelStatus());

        handler.onGestureDown(0, 10, 1000);
        // The move event starts at (40, 10) at time 1030. Each addBatch pushes the current point
        // into history, so the event ends at (120, 12) at 1070 with two historical points.
        MotionEvent move = MotionEvent.obtain(1000, 1030, MotionEvent.ACTION_MOVE, 40, 10, 0);
        move.addBatch(1050, 80, 10, 1, 1, 0);
        move.addBatch(1070, 120, 12, 1, 1, 0);
        // The coordinates and time passed here match the event's last batch.
        handler.onGestureMove(120, 12, 1070, move);
        assertEquals(SwipeGestureHandler.GestureState.YES, handler.getGestureState());
        // the down point, the two batched points and the event's own point
        assertEquals(4, handler.getGestureTracker().getPathCount());

        TrailPreviewView view = new TrailPreviewView(app);
        view.setGestureTrailsPreview(new GestureTrailsPreview(handler.getGestureTracker(), Color.BLUE, 12));
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // one tapered segment between each two points of the stroke
        assertEquals(3, Shadows.shadowOf(canvas).getPathPaintHistoryCount());

        handler.onGestureUp(120, 12, 1100);
        // Lifting the finger clears the tracked path, and the last call the target received
        // already saw that empty path.
        assertEquals(0, handler.getGestureTracker().getPathCount());
        assertTrue(seen.size() >= 2);
        assertEquals(Integer.valueOf(0), seen.get(seen.size() - 1));
    }
}
