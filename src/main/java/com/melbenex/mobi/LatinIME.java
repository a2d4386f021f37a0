/*
 * Keeps the running input method service reachable through a static instance that onCreate sets
 * and onDestroy clears, so callers must handle null. On creation the service registers with the
 * event bus and loads trigger words; each marketing-words event passes that language's stored
 * words to the model. The keyboard view is made on demand or in onCreateInputView, and
 * reloadKeyboards rebuilds its themed background from a four-row layout.
 */
package com.melbenex.mobi;

import android.inputmethodservice.InputMethodService;
import android.view.View;

import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventMarketingWords;
import com.melbenex.mobi.classes.MarketingModel.MarketingModelManager;
import com.melbenex.mobi.core.TextInputProvider;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.views.theme.BackgroundKeyboardDrawable;
import com.melrizo.textinput.Language;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The keyboard service, with the members that the rest of the app calls: the running instance,
 * its current language, and the theme reloads.
 */
public class LatinIME extends InputMethodService {
    private static LatinIME instance;

    private LatinKeyboardView keyboardView;
    private final MarketingModelManager marketingModel = new MarketingModelManager();
    /**
     * Passed to both loadTriggerWords and updateTriggerWords; no other code here reads or changes
     * it.
     */
    private final Set<String> triggerWordLanguages = new HashSet<>();

    public static LatinIME getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Bus.getInstance().register(this);
        marketingModel.loadTriggerWords(triggerWordLanguages);
    }

    @Override
    public void onDestroy() {
        Bus.getInstance().unregister(this);
        instance = null;
        super.onDestroy();
    }

    /**
     * A newly downloaded marketing-model file gives the engine all the stored words of its language
     * as trigger words.
     */
    @SuppressWarnings("unused")
    public void onEvent(BusEventMarketingWords event) {
        Map<String, ArrayList<String>> words = new HashMap<>();
        // The map holds a single entry: the event's language with the words that AdManager stores
        // for it.
        words.put(event.getLanguage(), AdManager.getInstance().getMarketingWords(event.getLanguage()));
        marketingModel.updateTriggerWords(words, triggerWordLanguages);
    }

    @Override
    public View onCreateInputView() {
        // A new view each time the framework asks, replacing any view that getKeyboardView made
        // earlier; reloadKeyboards then draws the background on it.
        keyboardView = new LatinKeyboardView(this);
        reloadKeyboards();
        return keyboardView;
    }

    public Language getCurrentLanguage() {
        return TextInputProvider.getTextInputApi().getCurrentLanguage();
    }

    public LatinKeyboardView getKeyboardView() {
        if (keyboardView == null) {
            keyboardView = new LatinKeyboardView(this);
        }
        return keyboardView;
    }

    /**
     * Builds the keyboard again (four rows of the view's width) with the theme's background.
     */
    public void reloadKeyboards() {
        // Before layout the view's width is 0, so the screen width wins; for example a 1080 px
        // screen with an unmeasured view gives a width of 1080.
        int width = Math.max(getKeyboardView().getWidth(), getResources().getDisplayMetrics().widthPixels);
        // 48 dp per row: at density 3.0 this is 144 px, giving a swipe threshold of 72 px and a
        // layout height of 576 px.
        int rowHeight = (int) (getResources().getDisplayMetrics().density * 48);
        KeyboardLayout.KeyRow[] rows = new KeyboardLayout.KeyRow[4];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new KeyboardLayout.KeyRow(rowHeight);
        }
        KeyboardLayout keyboard = new KeyboardLayout(width, rows, rowHeight / 2f);
        getKeyboardView().setBackground(new BackgroundKeyboardDrawable(keyboard, rows).buildBackgroundDrawable());
    }

    /** The candidate bar would take the theme's look; this keyboard has none. */
    public void applyThemeCandidate() {
    }

    /** The theme switcher row would show the newly selected theme; this keyboard has none. */
    public void reloadSwitchThemes() {
    }
}
