package com.melbenex.mobi.analytics.events;

/**
 * Search-bar labels for submitted queries, selected video, web or image results, and opening the
 * search page. Ordinals 0 to 4 index the category's stored mask list.
 */
public enum YahooSearchBarAction implements EventAction {
    GA_ACT_KEYBOARD_SEARCH_BAR_QUERY_SUBMITTED("searchRequest"),
    GA_ACT_KEYBOARD_SEARCH_BAR_YOUTUBE_LINK_SELECTED("youTubeLinkSelected"),
    GA_ACT_KEYBOARD_SEARCH_BAR_WEB_LINK_SELECTED("webLinkSelected"),
    GA_ACT_KEYBOARD_SEARCH_BAR_IMAGE_LINK_SHARE("imageLinkShare"),
    GA_ACT_KEYBOARD_SEARCH_BAR_CLICKED("YahooSearchPageOpened");

    private String label;
    YahooSearchBarAction(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
