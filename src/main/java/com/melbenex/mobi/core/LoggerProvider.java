/*
 * Supplies one shared LeveledLogger, created through a holder class on the first getLogger call.
 * The log directory is the app's external files directory when external storage is mounted, and
 * the internal files directory otherwise. The logger is set to level 2 and enabled according to
 * AppUtils.isLoggingEnabled.
 */
package com.melbenex.mobi.core;

import android.content.Context;
import android.os.Environment;

import com.melbenex.mobi.logging.LeveledLogger;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;

import java.io.File;

public class LoggerProvider {
    public static LeveledLogger getLogger() {
        return LoggerHolder.instance;
    }

    private static class LoggerHolder {
        private static LeveledLogger instance = createLogger();

        private static LeveledLogger createLogger() {
            // Uses the instance that KiboApp.onCreate sets, so the first getLogger call must come
            // after that point.
            Context ctx = KiboApp.getInstance();
            // Keeps this initial value if the directory lookup throws, and the logger is still
            // built with it.
            String path = "";
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                try {
                    File extDir = ctx.getExternalFilesDir(null);
                    path = extDir.getAbsolutePath();
                } catch (Exception e) {
                    AppLog.error("Couldn't get file path for logger initialization. Exception: " + e.getMessage());
                }
            } else {
                try {
                    File extDir = ctx.getFilesDir();
                    path = extDir.getAbsolutePath();
                } catch (Exception e) {
                    AppLog.error("Couldn't get file path for logger initialization. Exception: " + e.getMessage());
                }
            }
            LeveledLogger log = new LeveledLogger(ctx.getPackageName(), path);
            log.setLevel(2);
            log.setEnabled(AppUtils.isLoggingEnabled());
            return log;
        }
    }
}
