/*
 * Keeps a lowercase set of supported language codes, taken from the stored language versions, and
 * two flags read from preferences. refreshConfig rewrites all three under the class lock, so init
 * or refreshConfig must run before any lookup finds a code. installLanguage runs the installer on
 * the thread pool and schedules a retry thirty minutes later if it fails. installAllLanguages
 * starts one install for each selected code that is known and not yet downloaded.
 */
package com.melbenex.mobi.utils.languages;

import android.os.AsyncTask;

import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.download.LanguageInstaller;
import com.melbenex.mobi.utils.AlarmScheduler;
import com.melrizo.textinput.Language;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's language configuration: which languages the server supports, and their install.
 */
public final class AppConfig {
    /** Whether the app talks to the server's test configuration. */
    public static boolean isTest = false;
    /** Whether a language with another pack of the same engine (alternateLanguages) counts as supported. */
    public static boolean useAlternateCheck = false;

    /**
     * Guarded by the class lock in refreshConfig and isSupportedLanguage; it holds only lowercase
     * codes.
     */
    private static final Set<String> supported = new HashSet<>();
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, which is thirty minutes.
     */
    private static final long RETRY_DELAY = 30 * 60 * 1000;

    public static void init() {
        refreshConfig();
    }

    /**
     * Reads the supported languages from the stored language list and the settings.
     */
    public static synchronized void refreshConfig() {
        // Clearing first makes codes removed from the stored list stop counting as supported.
        supported.clear();
        for (String code : AdManager.getDatabase().getLanguageVersions().keySet()) {
            // Lowercasing here and in the lookup lets "EN" match "en".
            supported.add(code.toLowerCase());
        }
        isTest = CachedPreferences.INSTANCE.getBoolean("isTestEnvironment", false);
        useAlternateCheck = CachedPreferences.INSTANCE.getBoolean("useAlternateLanguageCheck", false);
    }

    public static synchronized boolean isSupportedLanguage(String code) {
        return code != null && supported.contains(code.toLowerCase());
    }

    public static boolean isAlternateLanguage(String code) {
        // Reads preferences on every call. Only the argument is lowercased, so a stored entry
        // matches only if it is already lowercase.
        Set<String> alternates = CachedPreferences.INSTANCE.getStringSet("alternateLanguages", new HashSet<String>());
        return code != null && alternates.contains(code.toLowerCase());
    }

    /**
     * Installs the language's pack in the background; a failure tries again later.
     */
    public static void installLanguage(final String code) {
        // THREAD_POOL_EXECUTOR lets several installs run at once instead of one after another.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return LanguageInstaller.install(code);
            }

            @Override
            protected void onPostExecute(Boolean installed) {
                // Runs on the main thread after install finishes. A failed install is not retried
                // here but scheduled through AlarmScheduler.
                if (!installed) {
                    AlarmScheduler.getInstance().fireDownloadLanguageRetry(code, System.currentTimeMillis() + RETRY_DELAY);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Installs every selected language that is not installed yet.
     */
    public static void installAllLanguages() {
        // Uses "en" when nothing is selected. "en, de" splits into "en" and " de", and trimming
        // turns the second into "de".
        for (String code : CachedPreferences.INSTANCE.getString("selected_languages", "en").split(",")) {
            String trimmed = code.trim();
            // Skips codes that Language.fromString maps to NONE, and codes that are already
            // downloaded.
            if (Language.fromString(trimmed) != Language.NONE && !LanguageInstaller.isDownloaded(trimmed)) {
                installLanguage(trimmed);
            }
        }
    }
}
