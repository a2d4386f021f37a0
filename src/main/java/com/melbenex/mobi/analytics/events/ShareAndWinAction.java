/*
 * Labels for the share-and-win, continue-sharing and social sign-in screens, all under one
 * category. Three constants send the same label "open". Only their ordinals differ, and those pick
 * separate mask entries; the events sent for them are otherwise identical.
 */
package com.melbenex.mobi.analytics.events;

public enum ShareAndWinAction implements EventAction {
    GA_ACT_SHARE_AND_WIN_RESUME("onResumeShareAndWin"),
    GA_ACT_SHARE_AND_WIN_OPEN("open"),
    GA_ACT_SHARE_AND_WIN_SKIP("skippedShareAndWin"),
    GA_ACT_CONTINUE_SHARING_ACCESSED_SHARE_OPTION("acessedSharedOptionContinueSharing"),
    GA_ACT_CONTINUE_SHARING_SKIP("skippedContinueSharing"),
    GA_ACT_CONTINUE_SHARING_OPEN("open"),
    GA_ACT_CONTINUE_SHARING_RESUME("onResumeContinueSharing"),
    GA_ACT_SOCIAL_SIGN_IN_OPEN("open"),
    GA_ACT_SOCIAL_SIGN_IN_RESUME("onResumeSocialSignIn");

    private String label;

    ShareAndWinAction(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
