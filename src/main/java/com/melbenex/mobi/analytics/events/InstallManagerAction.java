/*
 * Labels for install-guide and device-detail events. There are fifteen constants, so the stored
 * mask list needs fifteen entries for each action to get its own; with ten,
 * GA_ACT_INST_MAN_DEVICE_DETAILS (index 10) and later actions keep the default mask 3. The sent
 * text is the label: GA_ACT_INST_MAN_MAIN_SELECT_KEYBOARD_SELECTED sends "deviceActiveKeyboards".
 */
package com.melbenex.mobi.analytics.events;

public enum InstallManagerAction implements EventAction {
    GA_ACT_INST_MAN_MAIN_ENABLE_KEYBOARD_ENTERED("installGuideOpened"),
    GA_ACT_INST_MAN_ITEM_CLICKED("installGuideItemClick"),
    GA_ACT_INST_DEVICE_INSTALLED_KEYBOARDS("deviceInstalledKeyboards"),
    GA_ACT_INST_MAN_TERMS_OF_USE_CLICKED("termsOfUseItemClick"),
    GA_ACT_INST_MAN_CUSTOMIZE_AND_FINISH_ITEM_CLICK("customizeAndFinishedItemClick"),
    GA_ACT_INST_MAN_SETTINGS_SUPPORT("settingsSupport"),
    GA_ACT_INST_MAN_MAIN_ENABLE_KEYBOARD_SET_ENABLED("enableKeyboardSetEnabled"),
    GA_ACT_INST_TERM_OF_USE_OPENED("termsOfUseOpened"),
    GA_ACT_INST_MAN_MAIN_SELECT_KEYBOARD_SELECTED("deviceActiveKeyboards"),
    GA_ACT_INST_MAN_MAIN_ENABLE_KEYBOARD_NOT_SET_ENABLED("enableKeyboardNotSetEnabled"),
    GA_ACT_INST_MAN_DEVICE_DETAILS("deviceDetails"),
    GA_ACT_INST_MAN_UPGRADE_DEVICE_DETAILS("UpdateDeviceDetails"),
    GA_ACT_INST_MAN_KEEP_IN_TOUCH_ITEM_CLICK("keepInTouchItemClick"),
    GA_ACT_INST_MAN_KEEP_IN_TOUCH_OPENED("keepInTouchOpened"),
    GA_ACT_INST_MAN_KEEP_IN_TOUCH_INVALID_EMAIL_ERROR("invalidEmailError");


    private String label;

    InstallManagerAction(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

}
