package com.sdk.api;

final class PutUserDataAction implements PendingAction {

    private String userDataKey;
    private String userDataValue;

    PutUserDataAction(String userDataKey, String userDataValue) {
        this.userDataKey = userDataKey;
        this.userDataValue = userDataValue;
    }

    @Override
    public final void execute() {
        // The argument order must stay key, value to match putUserMetadata(String, String).
        ReflectionBridge.getInstance().invoke(null, "put_user_data", userDataKey, userDataValue);
    }
}
