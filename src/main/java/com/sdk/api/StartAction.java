package com.sdk.api;

import android.content.Context;

/**
 * Saved by init and run once, after the module's methods are loaded.
 */
final class StartAction implements PendingAction {

    private Context context;
    private String accountId;
    private String lifecycleName;
    private boolean developmentMode;

    StartAction(Context context, String accountId, String lifecycleName, boolean developmentMode) {
        this.context = context;
        this.accountId = accountId;
        this.lifecycleName = lifecycleName;
        this.developmentMode = developmentMode;
    }

    @Override
    public final void execute() {
        // developmentMode is boxed to match the Boolean parameter of wrappedStart. lifecycleName
        // is the lower-case phase name.
        ReflectionBridge.getInstance().invoke(null, "start",
                context, accountId, lifecycleName, developmentMode);
    }
}
