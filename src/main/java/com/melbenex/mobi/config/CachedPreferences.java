/*
 * A single enum instance wraps one named preference file opened in multi-process mode, fetched
 * again on every read and write rather than held. Reads pass straight through with the caller's
 * default. Writes go through the one shared Editor, and each put or remove commits its own change
 * synchronously before returning. Chained calls are therefore separate commits, not one batch.
 */
package com.melbenex.mobi.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.melbenex.mobi.core.KiboApp;

import java.util.Set;

/**
 * The app's preference store, shared by all of its processes. Every write through getEditor() is
 * committed at once, and every read goes to the shared file, so one process sees what another
 * wrote.
 */
public enum CachedPreferences {
    INSTANCE;

    /**
     * Every key the app stores through this class lives in this one file.
     */
    private static final String FILE_NAME = "kibo_preferences";

    private final Editor editor = new Editor();

    @SuppressWarnings("deprecation")
    private SharedPreferences prefs() {
        // Asking for the preferences on each call lets multi-process mode reload the file after
        // another process wrote it.
        return KiboApp.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public Set<String> getStringSet(String key, Set<String> defValues) {
        return prefs().getStringSet(key, defValues);
    }

    public Editor getEditor() {
        return editor;
    }

    /**
     * Returns the same Editor as getEditor; both names reach one object.
     */
    public Editor getStorage() {
        return editor;
    }

    /**
     * Writes that persist as soon as they are made.
     */
    public final class Editor {
        public Editor putString(String key, String value) {
            // commit writes on the calling thread and its boolean result is dropped, so the caller
            // cannot see whether a write failed.
            prefs().edit().putString(key, value).commit();
            return this;
        }

        public Editor putLong(String key, long value) {
            prefs().edit().putLong(key, value).commit();
            return this;
        }

        public Editor putInt(String key, int value) {
            prefs().edit().putInt(key, value).commit();
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            prefs().edit().putBoolean(key, value).commit();
            return this;
        }

        public Editor putStringSet(String key, Set<String> values) {
            prefs().edit().putStringSet(key, values).commit();
            return this;
        }

        public Editor putCache(String key, String value) {
            // Stores like putString, into the same file and under the same key space.
            return putString(key, value);
        }

        public Editor remove(String key) {
            prefs().edit().remove(key).commit();
            return this;
        }
    }
}
