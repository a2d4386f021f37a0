/*
 * Builds one TextInputAPI on the first getTextInputApi call, configured from stored preferences.
 * These supply the SMS-abbreviation and offensive-word flags, a comma-separated list of selected
 * languages, the current input language, and the language-pack path. The holder keeps both the API
 * object and the boolean result of its init.
 */
package com.melbenex.mobi.core;

import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.config.DefaultConfig;
import com.melbenex.mobi.utils.AppUtils;
import com.melrizo.textinput.Language;
import com.melrizo.textinput.TextInputAPI;
import com.melrizo.textinput.TextInputAPIInitParams;

import java.util.Vector;

public final class TextInputProvider {

    public static TextInputAPI getTextInputApi() {
        return TextInputHolder.instance;
    }

    private static TextInputAPI createTextInputApi() {
        // Needs KiboApp.onCreate to have run, because the app instance provides the init context
        // and the language-pack path.
        KiboApp app = KiboApp.getInstance();

        final CachedPreferences preferences = CachedPreferences.INSTANCE;
        boolean allowSmsAbbreviations = preferences.getBoolean("allow_sms_abbreviations", DefaultConfig.defaultAllowSmsAbbreviations);
        boolean blockOffensiveWords = preferences.getBoolean("block_offensive_words", DefaultConfig.defaultBlockOffensiveWords);

        String selectedLanguages = preferences.getString("selected_languages", "en");
        // For example, "en,fr" gives two entries, and the default "en" gives one.
        String[] languages = selectedLanguages.split(",");
        Vector<Language> vLanguages = new Vector<Language>();

        for (int i = 0; i < languages.length; i++) {
            vLanguages.add(Language.fromString(languages[i]));
        }

        String packPath = AppUtils.getLanguagePacksPath(app);
        String lang = preferences.getString("input_language", "en");

        Language currentLanguage = Language.fromString(lang);

        if (vLanguages.isEmpty()) {
            currentLanguage = Language.ENGLISH;
            vLanguages.add(currentLanguage);
        }

        TextInputAPIInitParams apiInitParams = new TextInputAPIInitParams();
        apiInitParams.mLanguagePacksPath = packPath;
        // The same Vector object serves as both the installed and the active language set.
        apiInitParams.mInstalled = vLanguages;
        apiInitParams.mActive = vLanguages;
        apiInitParams.mCurrent = currentLanguage;
        apiInitParams.mAllowSmsAbbreviations = allowSmsAbbreviations;
        apiInitParams.mBlockOffensiveWords = blockOffensiveWords;
       
        TextInputAPI textInputApi = new TextInputAPI();
        // The API object is returned even when init reports false; only the flag records the
        // outcome.
        TextInputHolder.initialized = textInputApi.init(app, apiInitParams);
        return textInputApi;
    }

    private static class TextInputHolder {
        private static TextInputAPI instance = createTextInputApi();
        // No initializer: createTextInputApi sets it while instance is initialized above.
        private static boolean initialized;
    }
}
