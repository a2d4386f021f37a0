/*
 * Two keyboard-menu labels; their order picks entries 0 and 1 of the category's stored mask list.
 */
package com.melbenex.mobi.analytics.events;

public enum KeyboardMenuAction implements EventAction {
    GA_CAT_KEYBOARD_MENU_OPENED("keyboardMenuOpened"),
    GA_CAT_KEYBOARD_MENU_ITEM_CLICK("keyboardMenuItemClicked");

    private String label;

    KeyboardMenuAction(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

}
