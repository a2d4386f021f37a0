/*
 * Pairs each analytics category with its action enum class and a name. That name is sent as the
 * event category and is also the key of the category's stored tracker-mask string in trackEvent.
 */
package com.melbenex.mobi.analytics.events;

public enum EventCategory {
    GA_CAT_INSTALL_MANAGER(InstallManagerAction.class, "installManagerEvents"),
    GA_CAT_LIST_FEED(ListFeedAction.class, "kiboAppEvents"),
    GA_CAT_NEWS_ITEM(NewsItemAction.class, "kiboAppNewsItemEvents"),
    GA_CAT_TUTORIAL(TutorialAction.class, "tutorialEvents"),
    GA_CAT_IME_SETTINGS(ImeSettingsAction.class, "settingsEvents"),
    GA_CAT_KEYBOARD(KeyboardAction.class, "keyboardEvents"),
    GA_CAT_SHARE_AND_WIN(ShareAndWinAction.class, "ShareAndWinEvents"),
    GA_CAT_YAHOO_SEARCH_BAR(YahooSearchBarAction.class, "yahooSearchBarEvents"),
    GA_CAT_STORE(StoreAction.class, "storeEvents"),
    GA_CAT_KEYBOARD_MENU(KeyboardMenuAction.class, "keyboardMenuEvents"),
    GA_CAT_WIDGET(WidgetAction.class, "widgetEvents"),
    GA_CAT_MARKETING_MODEL(MarketingModelAction.class, "MarketingModelEvents");

    private Class<? extends Enum<?>> eventClass;
    /**
     * Because this string is also the preferences key that trackEvent reads, changing a value
     * changes which stored masks apply to the category.
     */
    private String actionName;

    EventCategory(Class<? extends Enum<?>> eventClass, String name) {
        this.eventClass = eventClass;
        this.actionName = name;
    }

    public String getActionName() {
        return actionName;
    }

}
