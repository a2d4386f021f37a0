package com.sdk.api;

final class SetUserClassAction implements PendingAction {

    private String userClass;

    SetUserClassAction(String userClass) {
        this.userClass = userClass;
    }

    @Override
    public final void execute() {
        // A null target makes this a static call; set_user_class maps to setUserClass(String).
        ReflectionBridge.getInstance().invoke(null, "set_user_class", userClass);
    }
}
