/*
 * Labels for actions on one news item, from opening and sharing to archiving, deleting and ad
 * clicks. GA_ACT_NEWS_AD_CLICKED is entry 9 of the mask list. Its label "adClick" also appears in
 * WidgetAction; only the category sent alongside tells the two apart.
 */
package com.melbenex.mobi.analytics.events;

public enum NewsItemAction implements EventAction {
    GA_ACT_NEWS_ITEM_OPEN("openItemFullScreen"),
    GA_ACT_NEWS_ITEM_TYPE_SHARE("shareItem"),
    GA_ACT_NEWS_ITEM_BACK("backToNewsFeed"),
    GA_ACT_NEWS_ITEM_READ_IN_FULL("readMoreOnSite"),
    GA_ACT_NEWS_ITEM_TYPE_UNARCHIVED("unarchiveItem"),
    GA_ACT_NEWS_ITEM_TYPE_ARCHIVE("archiveItem"),
    GA_ACT_NEWS_ITEM_TYPE_REMOVE("deleteItem"),
    GA_ACT_NEWS_ITEM_DELETE_YES("deleteItemYes"),
    GA_ACT_NEWS_ITEM_DELETE_NO("deleteItemNo"),
    GA_ACT_NEWS_AD_CLICKED("adClick");

    private String label;

    NewsItemAction(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
