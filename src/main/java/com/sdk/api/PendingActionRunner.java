package com.sdk.api;

/**
 * Posted to the main looper by AsyncDexLoader so the start action runs on the main thread.
 */
class PendingActionRunner implements Runnable {

    private ReflectionBridge bridge;

    PendingActionRunner(ReflectionBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.runPendingAction();
    }
}
