/*
 * A callback told, with one flag, whether the store's themes loaded.
 */
package com.melbenex.mobi.classes.store;

/**
 * Told when the store's themes have been loaded.
 */
public interface LoadListener {
    void onLoaded(boolean success);
}
