/*
 * Labels for settings-screen events. Order matters: trackEvent picks a tracker mask from the
 * category's stored comma list by ordinal, so inserting or reordering constants shifts which entry
 * each action reads. For example, GA_ACT_OPEN is index 3.
 */
package com.melbenex.mobi.analytics.events;

public enum ImeSettingsAction implements EventAction {
    GA_ACT_IME_SETTINGS_LANGUAGE_CHANGE("languagesChange"),
    GA_ACT_IME_SETTINGS_LANGUAGE_DOWNLOAD("languagesDownload"),
    GA_ACT_IME_SETTINGS_ABOUT_ITEM_CLICK("aboutItemClick"),
    GA_ACT_OPEN("settingsOpened"),
    GA_ACT_IME_SETTINGS_SUPPORT_ITEM_CLICK("supportItemClick"),
    GA_ACT_IME_SETTINGS_ITEM_CLICK("settingsItemClick"),
    GA_ACT_IME_SETTINGS_INPUT_METHOD_CHANGE("inputMethodSettingsChange"),
    GA_ACT_IME_SETTINGS_YAHOO_SEARCH_FEED("searchBarSettingsChange"),
    GA_ACT_IME_SETTINGS_YAHOO_SEARCH_FEED_CLICKED("searchBarSettingsItemClick"),
    GA_ACT_IME_SETTINGS_LANGUAGES_LIST_OPENED("languagesOpened"),
    GA_ACT_IME_SETTINGS_KEY_BEHAVIOR("KeyBehaviorChange"),
    GA_ACT_IME_SETTINGS_WORD_SUGGESTIONS_CHANGE("wordSuggestionChange"),
    GA_ACT_IME_SETTINGS_WORD_SUGGESTIONS_CLICKED("wordSuggestionItemClick"),
    GA_ACT_IME_SETTINGS_UNZIP_LANGUAGE_FAILED("UnzipLanguageFailed");

    /**
     * This is the text sent as the event action, rather than the constant name.
     */
    private String label;

    ImeSettingsAction(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
