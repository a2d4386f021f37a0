package com.sdk.api;

/**
 * One call into the loaded module, built now and executed once the methods are loaded.
 */
public interface PendingAction {

    /**
     * Execute the pending action.
     */
    void execute();
}
