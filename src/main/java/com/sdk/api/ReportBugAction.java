package com.sdk.api;

final class ReportBugAction implements PendingAction {

    private String bugMessage;

    ReportBugAction(String bugMessage) {
        this.bugMessage = bugMessage;
    }

    @Override
    public final void execute() {
        ReflectionBridge reflectionBridge = ReflectionBridge.getInstance();
        // Asks the module for the stack trace below the API's reportBug. A failed call yields
        // null, which is still passed on.
        final Object stackTrace = reflectionBridge.invoke(null,
                "getStackTraceBelowCurrent", AppRightApi.class, "reportBug");
        reflectionBridge.invoke(null, "reportBug", bugMessage, stackTrace);
    }
}
