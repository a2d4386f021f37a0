package com.melbenex.mobi.analytics.events;

/**
 * Widget labels, covering install, uninstall, disabling, item and ad clicks, and news fetches.
 * GA_CAT_WIDGET_AD_CLICKED sends "adClick", the same label as a news-item ad click, but under a
 * different category.
 */
public enum WidgetAction implements EventAction {
    GA_CAT_WIDGET_ITEM_CLICKED("widgetItemClick"),
    GA_CAT_WIDGET_INSTANCE_ENABLED("widgetInstalled"),
    GA_CAT_WIDGET_AD_CLICKED("adClick"),
    GA_CAT_WIDGET_INSTANCE_DELETED("widgetUnInstalled"),
    GA_CAT_WIDGET_INSTANCE_DISABLED("allWidgetInstancesDisabled"),
    GA_CAT_WIDGET_GET_NEWS("widgetGetNews");

    private String label;

    WidgetAction(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
