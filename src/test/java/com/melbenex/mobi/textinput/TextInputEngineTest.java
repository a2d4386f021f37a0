/*
 * Exercises the keyboard's text-input engine under Robolectric, using small language packs written
 * before each test. setUp starts a keyboard process, stores English and Spanish as the selected
 * languages with Spanish current, and writes one word list per language. Each test then restarts
 * the engine and passes it through TestPacks.validated with both languages before querying it. The
 * tests cover prediction from a typed prefix, pack checksum validation, adding, switching,
 * disabling and removing languages, swipe decoding over the test layout, and the user and
 * marketing models. They also cover installing a pack from a local server or through its retry
 * alarm, and ZipExtractor's progress on a large entry.
 */
package com.melbenex.mobi.textinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melbenex.mobi.TestPacks;
import com.melbenex.mobi.TestProcess;
import com.melbenex.mobi.TestServer;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.ProcessType;
import com.melbenex.mobi.download.LanguageInstaller;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.ExtractListener;
import com.melbenex.mobi.utils.ZipExtractor;
import com.melbenex.mobi.utils.languages.AppConfig;
import com.melrizo.textinput.Completions;
import com.melrizo.textinput.CoordPair;
import com.melrizo.textinput.Language;
import com.melrizo.textinput.TextInputAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TextInputEngineTest {
    /**
     * The process started for each test; its language-packs path locates the pack files that the
     * tests read, overwrite and delete.
     */
    private KiboApp app;

    @Before
    public void setUp() throws Exception {
        app = TestProcess.start(ProcessType.KEYBOARD);
        // Spanish stays current unless a test overwrites input_language before restarting the
        // engine, as the English tests do.
        CachedPreferences.INSTANCE.getEditor().putString("selected_languages", "en,es").putString("input_language", "es");
        // Expected suggestions follow the order of these lists: for "hel" the tests expect hello,
        // help and helmet, exactly as they are listed here.
        TestPacks.write(app, Language.ENGLISH, "hello\nhelp\nhelmet\nhero\nhouse\nwhere\nworld\n");
        TestPacks.write(app, Language.SPANISH, "hola\nhora\nhombre\ncasa\n");
    }

    /**
     * Looks up a key by the character's index in TestPacks.KEYS, so KEYS and the layout must list
     * keys in the same order; a character missing from KEYS gives index -1, and the array access
     * then throws.
     */
    private static CoordPair key(char c) {
        return TestPacks.layout()[TestPacks.KEYS.indexOf(c)];
    }

    @Test
    public void startsWithTheSelectedLanguagesAndTheCurrentOne() throws Exception {
        // Unlike the checksum test, which sleeps instead, this test waits through
        // TestPacks.validated for both languages before the first query.
        TextInputAPI api = TestPacks.validated(TestProcess.restartEngine(), Language.ENGLISH, Language.SPANISH);
        assertEquals(Language.SPANISH, api.getCurrentLanguage());
        assertEquals(2, api.getActiveLanguages().size());
        // The user-model directory um exists beside the packs once the engine has started.
        assertTrue(new File(AppUtils.getLanguagePacksPath(app), "um").isDirectory());
        // With Spanish current, "ho" gives only Spanish words, in list order; the English hero and
        // house are not offered.
        assertEquals(Arrays.asList("hola", "hora", "hombre"), api.NextKeyboardState("ho", TextInputAPI.UserAction.KEY_PRESS, ""));
    }

    @Test
    public void aPackWhoseChecksumFailsIsNotValidated() throws Exception {
        // Overwriting the English word list after setUp makes its content disagree with the pack's
        // checksums, while the Spanish pack stays untouched.
        File words = new File(new File(AppUtils.getLanguagePacksPath(app), Language.ENGLISH.name), "words");
        Files.write(words.toPath(), "changed\n".getBytes(StandardCharsets.UTF_8));
        TextInputAPI api = TestProcess.restartEngine();
        // Validation gets a fixed 300 ms here; if it takes longer, the Spanish assertion fails
        // while the English one would still pass.
        Thread.sleep(300);
        assertFalse(api.isLanguageValidated(Language.ENGLISH));
        assertTrue(api.isLanguageValidated(Language.SPANISH));
    }

    @Test
    public void languagesAreAddedSwitchedDisabledAndRemoved() throws Exception {
        TextInputAPI api = TestPacks.validated(TestProcess.restartEngine(), Language.ENGLISH, Language.SPANISH);
        // After the switch, "hel" predicts from the English list.
        api.SwitchLanguage(Language.ENGLISH);
        assertEquals(Language.ENGLISH, api.getCurrentLanguage());
        assertEquals(Arrays.asList("hello", "help", "helmet"), api.NextKeyboardState("hel", TextInputAPI.UserAction.KEY_PRESS, ""));
        // German has no pack yet, so enabling it fails until addLanguage installs it.
        assertEquals(TextInputAPI.Status.LANGUAGE_NOT_INSTALLED, api.enableLanguage(Language.GERMAN));
        assertEquals(TextInputAPI.Status.OK, api.addLanguage(Language.GERMAN, true));
        assertEquals(TextInputAPI.Status.OK, api.enableLanguage(Language.GERMAN));
        // the switch flushes English's user model while English goes
        api.SwitchLanguage(Language.GERMAN);
        // Disabling English and then the current German leaves Spanish as the only active
        // language, and it becomes current.
        assertEquals(TextInputAPI.Status.OK, api.disableLanguage(Language.ENGLISH));
        assertEquals(TextInputAPI.Status.OK, api.disableLanguage(Language.GERMAN));
        assertEquals(Language.SPANISH, api.getCurrentLanguage());
        // German is now inactive, so it can be removed.
        assertEquals(TextInputAPI.Status.OK, api.removeLanguage(Language.GERMAN));
        // Spanish is the last active language, so disabling it is refused.
        assertEquals(TextInputAPI.Status.CANNOT_REMOVE_LAST_LANGUAGE, api.disableLanguage(Language.SPANISH));
        // the only active language stays installed; an inactive one goes
        assertEquals(TextInputAPI.Status.CANNOT_REMOVE_LAST_LANGUAGE, api.removeLanguage(Language.SPANISH));
        // English was disabled earlier, so it can go; Spanish is then the first installed
        // language.
        assertEquals(TextInputAPI.Status.OK, api.removeLanguage(Language.ENGLISH));
        assertEquals(Language.SPANISH, api.getInstalledLanguages().get(0).getLanguage());
    }

    @Test
    public void aSwipeOverTheLayoutGivesTheWordsOfItsPath() throws Exception {
        CachedPreferences.INSTANCE.getEditor().putString("input_language", "en");
        TextInputAPI api = TestPacks.validated(TestProcess.restartEngine(), Language.ENGLISH, Language.SPANISH);
        // A one-element array lets the callback lambda set a flag that the test thread polls.
        final boolean[] loaded = new boolean[1];
        // The layout is set with true, and afterwards only getSwipeState(true) reports AVAILABLE;
        // the callback's success flag is polled for up to 5 seconds.
        api.SetKeyboardLayout(TestPacks.layout(), true, (language, primary, success, message) -> loaded[0] = success);
        long end = System.currentTimeMillis() + 5000;
        while (!loaded[0] && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // If loading never succeeds, the loop simply ends after 5 seconds and this assertion is
        // the one that fails.
        assertEquals(TextInputAPI.SwipeLayoutState.AVAILABLE, api.getSwipeState(true));
        assertEquals(TextInputAPI.SwipeLayoutState.NOT_AVAILABLE, api.getSwipeState(false));
        // A path over h, e, l, p ranks help first, although hello and helmet share the start of
        // that path.
        Completions words = api.Swipe("", new CoordPair[]{key('h'), key('e'), key('l'), key('p')}, true);
        assertEquals("help", words.get(0));
        // No word in the list matches a path over q and z, so the completions are empty.
        assertTrue(api.Swipe("", new CoordPair[]{key('q'), key('z')}, true).isEmpty());
    }

    @Test
    public void theUserModelKeepsTypedWordsUntilCleared() throws Exception {
        CachedPreferences.INSTANCE.getEditor().putString("input_language", "en");
        TextInputAPI api = TestPacks.validated(TestProcess.restartEngine(), Language.ENGLISH, Language.SPANISH);
        // Text saved between onViewStart and onViewEnd is learned. heliotrope is in neither pack,
        // so predicting it for "heli" shows that it came from the saved text.
        api.onViewStart("message", false);
        api.saveText("heliotrope garden");
        api.onViewEnd();
        assertEquals("heliotrope", api.NextKeyboardState("heli", TextInputAPI.UserAction.KEY_PRESS, "").get(0));
        api.FlushUserModel();
        // The flush writes the user model as um_1.txt inside the um directory.
        File userModel = new File(new File(AppUtils.getLanguagePacksPath(app), "um"), "um_1.txt");
        // the flush runs off this thread and writes the file after it opens it: wait for its content
        String saved = "";
        long end = System.currentTimeMillis() + 5000;
        while (!saved.contains("heliotrope") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            saved = userModel.exists() ? new String(Files.readAllBytes(userModel.toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(saved.contains("heliotrope"));
        // Clearing empties the model and deletes its file. "heli" then predicts nothing, because
        // no English pack word starts with it.
        api.ClearUserModel();
        assertTrue(api.NextKeyboardState("heli", TextInputAPI.UserAction.KEY_PRESS, "").isEmpty());
        assertFalse(userModel.exists());
    }

    @Test
    public void triggerWordsComeFirstAndFormTheMarketingModel() throws Exception {
        CachedPreferences.INSTANCE.getEditor().putString("input_language", "en");
        TextInputAPI api = TestPacks.validated(TestProcess.restartEngine(), Language.ENGLISH, Language.SPANISH);
        // A fresh English model starts with no marketing words.
        assertTrue(api.isEmptyMarketingModel(Language.ENGLISH));
        api.NextKeyboardState("h", TextInputAPI.UserAction.KEY_PRESS, "");
        assertTrue(api.setTriggerWords(Language.ENGLISH, new String[]{"helicopter"}));
        // The trigger word helicopter is in no list, yet it outranks every pack word for "hel".
        assertEquals("helicopter", api.NextKeyboardState("hel", TextInputAPI.UserAction.KEY_PRESS, "").get(0));
        assertFalse(api.isEmptyMarketingModel(Language.ENGLISH));
        // A cut-off one minute in the past keeps helicopter, while one a minute in the future
        // empties the model, so reducing removes the entries set before the date.
        assertTrue(api.reduceMarketingModel(Language.ENGLISH, new Date(System.currentTimeMillis() - 60000)));
        assertFalse(api.isEmptyMarketingModel(Language.ENGLISH));
        assertTrue(api.reduceMarketingModel(Language.ENGLISH, new Date(System.currentTimeMillis() + 60000)));
        assertTrue(api.isEmptyMarketingModel(Language.ENGLISH));
        // a language whose model is not loaded answers from its marketing-model file
        assertTrue(api.isEmptyMarketingModel(Language.SPANISH));
        // Clearing returns true even though the model is already empty.
        assertTrue(api.clearMarketingModel(Language.ENGLISH));
    }

    @Test
    public void theSeparatorsAndSettingsComeFromThePackAndTheSwitches() throws Exception {
        CachedPreferences.INSTANCE.getEditor().putString("input_language", "en");
        TextInputAPI api = TestPacks.validated(TestProcess.restartEngine(), Language.ENGLISH, Language.SPANISH);
        // Besides punctuation, the word separators include space and newline, so a line break ends
        // a word; the sentence separators are only . ! ?
        assertEquals(" .,;:!?\n", api.GetWordSeparators());
        assertEquals(".!?", api.GetSentenceSeparators());
        assertFalse(api.IsSequentialLang());
        api.SetAutoCorrect(false);
        api.SetInformalMode(true);
        // Two swipe candidates are accepted and zero is refused; SetAutoCorrect and
        // SetInformalMode return nothing, so the test only checks that they don't throw.
        assertTrue(api.SetNumSwipeCandidates(2));
        assertFalse(api.SetNumSwipeCandidates(0));
    }

    @Test
    public void installsALanguageFromTheServersList() throws Exception {
        ReplacementServer server = TestServer.start();
        try {
            // Saves an es entry pointing at the local server's zip. Deleting the Spanish checksums
            // file then makes the pack count as not downloaded before the install.
            com.melbenex.mobi.data.AdManager.getDatabase().saveLanguage("es", 1, "Spanish", "Espanol", 2, 2,
                    server.getBase() + "/files/packs/es.zip");
            new File(new File(AppUtils.getLanguagePacksPath(app), Language.SPANISH.name), "checksums").delete();
            assertFalse(LanguageInstaller.isDownloaded("es"));
            AppConfig.installLanguage("es");
            // The download finishes off the test thread, so the check is wrapped in
            // TestServer.await.
            assertTrue(TestServer.await(() -> LanguageInstaller.isDownloaded("es")));
            // playa is not in the list setUp wrote, so finding it shows that the server's pack
            // replaced the Spanish words.
            assertTrue(Files.readAllLines(new File(new File(AppUtils.getLanguagePacksPath(app), "spanish"), "words").toPath()).contains("playa"));
            assertTrue(TestPacks.validated(TestProcess.restartEngine(), Language.ENGLISH, Language.SPANISH).isLanguageValidated(Language.SPANISH));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedInstallIsRetriedByItsAlarm() {
        // No server is started and no entry is saved for de, so the install fails and leaves a
        // retry alarm whose saved intent must carry language_code de.
        AppConfig.installLanguage("de");
        assertTrue(TestServer.await(() -> TestProcess.alarmFor(com.melbenex.mobi.receivers.DownloadLanguageRetryReceiver.class) != null));
        assertEquals("de", org.robolectric.Shadows.shadowOf(TestProcess.alarmFor(com.melbenex.mobi.receivers.DownloadLanguageRetryReceiver.class).operation)
                .getSavedIntent().getStringExtra("language_code"));
    }

    @Test
    public void aLargePackReportsItsProgressToTheEnd() throws Exception {
        // 30 MB: past some 21 MB, 100 times the bytes extracted no longer fits an int
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("words"));
            out.write(new byte[30_000_000]);
        }
        final java.util.List<Integer> progress = new java.util.ArrayList<>();
        // 100 × 30,000,000 = 3,000,000,000, which is above Integer.MAX_VALUE (2,147,483,647), so
        // the later percentages only come out right if the progress arithmetic avoids int
        // overflow.
        ZipExtractor.extractZip(new java.io.ByteArrayInputStream(zip.toByteArray()), app.getCacheDir() + "/large", 30_000_000, 0, 10,
                new ExtractListener() {
                    @Override
                    public void onProgress(int percent) {
                        progress.add(percent);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Exception e) {
                        // Any error is recorded as -2, so a failure breaks the list comparison
                        // below.
                        progress.add(-2);
                    }
                });
        // The first report is -1; the later reports rise in steps of 11 and the last must be
        // exactly 100.
        assertEquals(Arrays.asList(-1, 11, 22, 33, 44, 55, 66, 77, 88, 99, 100), progress);
    }
}
