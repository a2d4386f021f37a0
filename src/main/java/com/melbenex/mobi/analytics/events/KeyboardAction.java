/*
 * Keyboard event labels. Ordinals 0 to 4 index the category's stored mask list, so
 * GA_ACT_KEYBOARD_FILE_SENT reads entry 3 and sends "userModelSent".
 */
package com.melbenex.mobi.analytics.events;

public enum KeyboardAction implements EventAction {
    GA_ACT_CANDIDATE_SELECTED("linguisticBarItemClick"),
    GA_ACT_KEYBOARD_OPEN("keyboardOpened"),
    GA_ACT_KEYBOARD_APPS_DATA_SENT("deviceInstalledApps"),
    GA_ACT_KEYBOARD_FILE_SENT("userModelSent"),
    GA_ACT_KEYBOARD_SCRAF_BAR_ITEM_CLICK("scarfBarItemClick");

    private String label;

    KeyboardAction(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
