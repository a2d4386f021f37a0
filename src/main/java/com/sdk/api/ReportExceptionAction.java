package com.sdk.api;

final class ReportExceptionAction implements PendingAction {

    private Throwable exception;

    ReportExceptionAction(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public final void execute() {
        // Maps to the public reportException(Throwable); the null target makes it a static call.
        ReflectionBridge.getInstance().invoke(null, "reportException", exception);
    }
}
