package com.sdk.api;

final class AddMarkerAction implements PendingAction {

    private String markerName;

    AddMarkerAction(String markerName) {
        this.markerName = markerName;
    }

    @Override
    public final void execute() {
        ReflectionBridge reflectionBridge = ReflectionBridge.getInstance();
        // Asks the module for the stack trace below the API's addMarker. A failed call yields
        // null, which is still passed on.
        final Object stackTrace = reflectionBridge.invoke(null,
                "getStackTraceBelowCurrent", AppRightApi.class, "addMarker");
        reflectionBridge.invoke(null, "addMarker", markerName, stackTrace);
    }
}
