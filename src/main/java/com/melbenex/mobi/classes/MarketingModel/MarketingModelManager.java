package com.melbenex.mobi.classes.MarketingModel;

import android.os.AsyncTask;
import android.util.Log;

import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.TextInputProvider;
import com.melrizo.textinput.Language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MarketingModelManager {

    public void loadTriggerWords(final Set<String> wordsSet) {
        CachedPreferences prefs = CachedPreferences.INSTANCE;

        String lang = prefs.getString("selected_languages", "en");
        lang = lang.toLowerCase();

        List<String> languages = Arrays.asList(lang.split(","));
        loadWordsAsync(new ArrayList<>(languages), wordsSet);

    }

    private void loadWordsAsync(final List<String> languages, final Set<String> wordsSet) {
        AsyncTask<Void, Void, Map<String, ArrayList<String>>> asyncTask =
                new AsyncTask<Void, Void, Map<String, ArrayList<String>>>() {
                    @Override
                    protected Map<String, ArrayList<String>> doInBackground(final Void... params) {
                        final Map<String, ArrayList<String>> map = new HashMap<>();
                        final ArrayList<String> arrFileNames = new ArrayList<>();
                        final AdManager adManage = AdManager.getInstance();

                        for (String language : languages) {
                            final ArrayList<String> words = adManage.getMarketingWords(language);
                            map.put(language, words);
                        }

                        return map;
                    }

                    @Override
                    protected void onPostExecute(Map<String, ArrayList<String>> map) {
                        super.onPostExecute(map);

                        for (Map.Entry<String, ArrayList<String>> entry : map.entrySet()) {
                            String language = entry.getKey();

                            Language lang = Language.fromString(language);
                            ArrayList<String> arrWords = entry.getValue();

                            Log.d("AAA_mm_mark", "MarketingModelManager onPostExecute language = " + lang);
                            Log.d("AAA_mm_mark", "MarketingModelManager onPostExecute arrWords = " + arrWords.toString());
                            TextInputProvider.getTextInputApi().setTriggerWords(lang, arrWords.toArray(new String[arrWords.size()]));

                            wordsSet.add(language);
                        }
                    }
                };
        asyncTask.execute();
    }

    public void updateTriggerWords(Map<String, ArrayList<String>> map, final Set<String> wordsSet) {
        String lang = CachedPreferences.INSTANCE.getString("selected_languages", "en");
        lang = lang.toLowerCase();

        Log.d("AAA_mm", "LatinIME updateGetMarketingModel aMapMarketingModel.size() = " + map.size());

        for (Map.Entry<String, ArrayList<String>> entry : map.entrySet()) {
            Log.d("AAA_mm", "LatinIME updateGetMarketingModel key=" + entry.getKey() + ", value=" + entry.getValue());
            String language = entry.getKey();
            if (lang.contains(language)) {
                Language lan = Language.fromString(language);
                ArrayList<String> arrWords = entry.getValue();

                Log.d("AAA_mm", "LatinIME updateGetMarketingModel language = " + lan);

                TextInputProvider.getTextInputApi().setTriggerWords(lan, arrWords.toArray(new String[arrWords.size()]));

                wordsSet.add(language);
            }
        }
        map.clear();
    }

    public void loadMissingLanguages(final Set<String> wordsSet) {
        CachedPreferences prefs = CachedPreferences.INSTANCE;

        String lang = prefs.getString("selected_languages", "en");
        lang = lang.toLowerCase();

        List<String> languages = Arrays.asList(lang.split(","));
        final List<String> needLoadLangs = new ArrayList<>();
        for (String language: languages) {
            if (!wordsSet.contains(language)) {
                needLoadLangs.add(language);
            }
        }
        if (needLoadLangs.size() > 0) {
            loadWordsAsync(needLoadLangs, wordsSet);
        }
    }
}
