/*
 * Two tutorial labels: opening is ordinal 0 and an item click is ordinal 1 in the category's
 * stored mask list.
 */
package com.melbenex.mobi.analytics.events;

public enum TutorialAction implements EventAction {
    GA_ACT_TUTORIAL_OPEN("tutorialOpened"),
    GA_ACT_TUTORIAL_ITEM_CLICK("tutorialItemClick");

    private String label;

    TutorialAction(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
