package com.sdk.api;

/**
 * Describes the lifecycle phase of the app.
 * Its name is passed on in lower case when the module is started.
 */
public enum LifecyclePhase {
    /**
     * Renaming a constant changes the lower-case string the module receives at start.
     */
    RELEASE, DEVELOPMENT
}
