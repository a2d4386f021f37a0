package com.melbenex.mobi.activities.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.KeyboardLayout;
import com.melbenex.mobi.LatinIME;
import com.melbenex.mobi.TestProcess;
import com.melbenex.mobi.TestServer;
import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventSwitchTheme;
import com.melbenex.mobi.classes.model.ProductRecord;
import com.melbenex.mobi.classes.store.TabType;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.ProcessType;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.proxy.AssetLoader;
import com.melbenex.mobi.utils.ResizeTransformation;
import com.melbenex.mobi.utils.ScaleMode;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.ThemeSwitcher;
import com.melbenex.mobi.utils.network.api.handler.StoreUpdatedEvent;
import com.melbenex.mobi.views.theme.BackgroundKeyboardDrawable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ThemeStoreTest {
    private KiboApp app;

    @Before
    public void setUp() {
        app = TestProcess.start(ProcessType.KEYBOARD);
        AdManager.getInstance().saveStoreProduct("theme_neon", "neon", "Glowing keys", "g1", "", "", 1, "theme", "not_purchased", 1, 1, 1);
        AdManager.getInstance().saveStoreProduct("theme_ocean", "ocean", "Blue waves", "g2", "", "", 1, "theme", "free", 2, 1, 1);
    }

    private static long expiry(long hoursFromNow) {
        return System.currentTimeMillis() / 1000 + hoursFromNow * 3600;
    }

    private static void record(String id, String name, int status, int current, int max, long expiry) throws Exception {
        AdManager.getInstance().saveProductRecord(new ProductRecord(id, new JSONObject().put("name", name).put("status", status)
                .put("current_count", current).put("max_count", max).put("expiry", expiry)));
    }

    private List<Map<String, String>> hits() {
        List<Tracker> trackers = GoogleAnalytics.getInstance(app).getTrackers();
        return trackers.get(trackers.size() - 1).getHits();
    }

    @Test
    public void theStoreListsItsThemesOpensAPreviewAndGoesBack() {
        ActivityController<ActThemes> controller = Robolectric.buildActivity(ActThemes.class).setup();
        ActThemes store = controller.get();
        TestProcess.idle();
        TabLayout tabs = store.findViewById(AppResources.ViewIds.tabLayoutThemeStore);
        assertEquals(2, tabs.getTabCount());
        ViewPager pager = store.findViewById(AppResources.ViewIds.viewPagerThemeStore);
        ListView all = (ListView) pager.getChildAt(0);
        assertEquals(3, all.getCount());
        assertEquals("neon", all.getItemAtPosition(1));
        assertEquals(2, ((ListView) pager.getChildAt(1)).getCount());
        assertEquals("themeStoreOpened", hits().get(hits().size() - 1).get("&ea"));
        assertEquals("Back", ((TextView) store.findViewById(AppResources.ViewIds.imgBackToKeyboardStore)).getText().toString());

        ListView mine = (ListView) pager.getChildAt(1);
        mine.performItemClick(mine.getChildAt(1), 1, 1);
        TestProcess.idle();
        ViewPager preview = store.findViewById(AppResources.ViewIds.pagerThemes);
        assertNotNull(preview);
        assertEquals(1, preview.getCurrentItem());
        assertEquals("themePreviewOpened", hits().get(hits().size() - 1).get("&ea"));
        // a swipe that settles names the theme on the page: the second of "My themes"
        preview.beginFakeDrag();
        preview.endFakeDrag();
        assertTrue(hits().get(hits().size() - 1).get("&el").contains("theme_ocean"));
        store.onBackPressed();
        TestProcess.idle();
        assertNotNull(store.findViewById(AppResources.ViewIds.tabLayoutThemeStore));
        assertNull(store.findViewById(AppResources.ViewIds.pagerThemes));
    }

    @Test
    public void theOpenStoreShowsTheThemesAProductsFetchBringsAndAStoppedOneNoLongerListens() {
        AdManager.getInstance().clearStoreProducts();
        ReplacementServer server = TestServer.start();
        ActivityController<ActThemes> controller = Robolectric.buildActivity(ActThemes.class).setup();
        TestProcess.idle();
        ListView all = (ListView) ((ViewPager) controller.get().findViewById(AppResources.ViewIds.viewPagerThemeStore)).getChildAt(0);
        assertEquals(1, all.getCount());
        AppUtils.startGetProducts();
        assertTrue(TestServer.await(() -> all.getCount() == 3));
        controller.stop();
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(StoreUpdatedEvent.class));
        server.stop();
    }

    @Test
    public void theStoreOpensAtTheTabItIsGivenAndHandsPurchasesToTheBillingService() {
        Intent intent = new Intent(app, ActThemes.class).putExtra("SOURCE_MODE", TabType.MY_THEMES);
        ActThemes store = Robolectric.buildActivity(ActThemes.class, intent).setup().get();
        TestProcess.idle();
        assertEquals(1, ((ViewPager) store.findViewById(AppResources.ViewIds.viewPagerThemeStore)).getCurrentItem());
        final List<String>[] owned = new List[1];
        com.melbenex.mobi.utils.service.InputServiceManager.getInstance(app).setResultListener(products -> owned[0] = products);
        store.onActivityResult(com.melbenex.mobi.utils.service.InputServiceManager.PURCHASE_REQUEST_CODE, Activity.RESULT_OK, null);
        assertTrue(owned[0].isEmpty());
    }

    @Test
    public void switchingAThemeStoresItReloadsItsAssetsAndTheKeyboard() throws Exception {
        File neon = new File(new File(app.getFilesDir(), "themes"), "neon");
        neon.mkdirs();
        Files.write(new File(neon, "theme.json").toPath(), "{\"theme_keyboard_row_odd_color\": \"#FF00FF00\", \"key_bottom_gap\": \"3px\"}".getBytes(StandardCharsets.UTF_8));
        LatinIME ime = Robolectric.buildService(LatinIME.class).create().get();
        ThemeSwitcher.switchToTheme("neon");
        assertEquals("neon", ThemeSwitcher.getSelectedThemeName());
        assertEquals("neon", AssetLoader.getThemeName());
        assertEquals(0xFF00FF00, AssetLoader.getColor("theme_keyboard_row_odd_color"));
        assertEquals(3f, AssetLoader.getDimension("key_bottom_gap"), 0);
        assertNotNull(ime.getKeyboardView().getBackground());

        CachedPreferences.INSTANCE.getEditor().putString("pref_keyboard_layout_active_themes_name", "missing");
        Bus.getInstance().post(new BusEventSwitchTheme(ProcessType.KEYBOARD));
        TestProcess.idle();
        assertEquals("default", AssetLoader.getThemeName());
        assertEquals(60, AssetLoader.getValue("theme_keyboard_alpha_start"));

        // a theme file that does not parse keeps the default theme's values
        Files.write(new File(neon, "theme.json").toPath(), "{\"key_bottom_gap\": ".getBytes(StandardCharsets.UTF_8));
        ThemeSwitcher.switchToTheme("neon");
        assertEquals(60, AssetLoader.getValue("theme_keyboard_alpha_start"));
    }

    @Test
    public void lockAndExpiryAnswerFromTheProductRecords() throws Exception {
        record("theme_neon", "neon", 1, 1, 1, expiry(30));
        record("theme_ocean", "ocean", 0, 0, 1, 0);
        ThemeSwitcher.switchToTheme("neon");
        assertFalse(ThemeSwitcher.isActiveThemeLocked());
        assertTrue(ThemeSwitcher.isCurrentThemeActivated(app));
        assertEquals(30, ThemeSwitcher.getRemainingHours(app));
        assertEquals("Theme expires in 1 day", ThemeSwitcher.getExpirationBannerText(app));
        ThemeSwitcher.switchToTheme("ocean");
        assertTrue(ThemeSwitcher.isActiveThemeLocked());
        assertFalse(ThemeSwitcher.isCurrentThemeActivated(app));
        record("theme_neon", "neon", 1, 1, 1, expiry(5));
        ThemeSwitcher.switchToTheme("neon");
        assertEquals("Theme expires in 5 hours", ThemeSwitcher.getExpirationBannerText(app));
    }

    @Test
    public void theKeyboardBackgroundIsPaintedToTheKeyboardsSize() {
        KeyboardLayout.KeyRow[] rows = {new KeyboardLayout.KeyRow(40), new KeyboardLayout.KeyRow(40), new KeyboardLayout.KeyRow(40)};
        Drawable background = new BackgroundKeyboardDrawable(new KeyboardLayout(300, rows, 20), rows).buildBackgroundDrawable();
        Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
        assertEquals(300, bitmap.getWidth());
        assertEquals(120, bitmap.getHeight());
        assertNull(new BackgroundKeyboardDrawable(new KeyboardLayout(0, rows, 20), rows).buildBackgroundDrawable());
    }

    @Test
    public void theGifDrawableToldOfItsLastFrameCallsItsLoopListener() {
        Bitmap frame = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool = new com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter();
        LoopCallbackGifDrawable gif = new LoopCallbackGifDrawable(app, new com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider() {
                    @Override
                    public Bitmap obtain(int width, int height, Bitmap.Config config) {
                        return Bitmap.createBitmap(width, height, config);
                    }

                    @Override
                    public void release(Bitmap bitmap) {
                    }
                }, pool,
                com.bumptech.glide.load.resource.UnitTransformation.<Bitmap>get(), 10, 10, new com.bumptech.glide.gifdecoder.GifHeader(), new byte[0], frame);
        final boolean[] looped = new boolean[1];
        gif.setLoopListener(() -> looped[0] = true);
        gif.onFrameReady(0);
        assertTrue(looped[0]);
        com.b.a.h.a.DrawableCrossFadeFactory<Drawable> fade = new com.b.a.h.a.DrawableCrossFadeFactory<>();
        assertTrue(fade.build(false, true) instanceof com.bumptech.glide.request.animation.DrawableCrossFadeViewAnimation);
        assertTrue(fade.build(false, true) == fade.build(false, true));
        assertTrue((Object) fade.build(true, true) == com.bumptech.glide.request.animation.NoAnimation.get());
    }

    @Test
    public void theResizeTransformationKeepsTheAspectRatio() throws Exception {
        Bitmap wide = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        ResizeTransformation resize = new ResizeTransformation(200, ScaleMode.SCALE);
        java.lang.reflect.Method transform = ResizeTransformation.class.getDeclaredMethod("transform",
                com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool.class, Bitmap.class, int.class, int.class);
        transform.setAccessible(true);
        Bitmap result = (Bitmap) transform.invoke(resize, new com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter(), wide, 0, 0);
        assertEquals(200, result.getWidth());
        assertEquals(150, result.getHeight());
        // the cache keeps an image scaled to one width apart from the same image at another
        assertFalse(resize.getId().equals(new ResizeTransformation(100, ScaleMode.SCALE).getId()));
    }
}
