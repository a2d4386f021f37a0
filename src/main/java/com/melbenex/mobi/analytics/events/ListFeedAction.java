/*
 * Feed-screen action labels. The ordinal selects each action's entry in the category's stored mask
 * list, so GA_ACT_LIST_FEED_EXTERNAL_LINK uses entry 4.
 */
package com.melbenex.mobi.analytics.events;

public enum ListFeedAction implements EventAction {
    GA_ACT_LIST_FEED_OPEN("kiboAppOpened"),
    GA_ACT_LIST_FEED_GO_BACK("back"),
    GA_ACT_LIST_FEED_FILTER("menuItemClick"),
    GA_ACT_LIST_FEED_ASK_FOR_NEWS_REFRESH("newsFeedRefresh"),
    GA_ACT_LIST_FEED_EXTERNAL_LINK("openFansSiteOrApp");

    private String label;

    ListFeedAction(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
