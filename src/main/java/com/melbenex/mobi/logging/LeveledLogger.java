/*
 * Logs tagged messages to logcat and to a daily file through LogFileWriter, filtered by an enable
 * switch and a minimum level. Each level method checks enabled, compares the level with Android's
 * Log constants and confirms the writer is ready. A message that passes is written to the file
 * only if isLoggable accepts it, and goes to logcat whenever logcat output is on. Logging stays
 * off until setEnabled(true).
 */
package com.melbenex.mobi.logging;

import android.util.Log;

import com.melbenex.mobi.logfile.LogFileWriter;

import java.util.HashMap;
import java.util.regex.Pattern;

public class LeveledLogger {

  public static String loggerName = "logger";

  private String tag;
  private boolean enabled;
  private LogFileWriter fileLogger;
  /**
   * Minimum priority; for example, setLevel(Log.INFO) makes debug fail its check (INFO > DEBUG)
   * while info and above pass.
   */
  private int level = Log.VERBOSE;
  private boolean logcatEnabled = true;
  private Pattern tagPattern;
  private HashMap<String, String> allowedTags;

  public LeveledLogger(String tag, String logDir) {
    this.tag = tag;
    this.fileLogger = new LogFileWriter(tag, logDir);
    allowedTags = new HashMap<String, String>();
  }

  public int verbose(String tag, String msg) {
    int ans = 0;
    // Returns logcat's result when the message is written there, else 0; the file line has the
    // form "v:tag:msg" after the writer's timestamp.
    if (enabled && level <= Log.VERBOSE && tag != null && msg != null && fileLogger.isReady()) {
      if (isLoggable(tag, msg)) fileLogger.writeLine("v:" + tag + ":" + msg, false);
      if (logcatEnabled) ans = Log.v(tag, msg);
    }
    return ans;
  }

  public void clearLogs() {
    fileLogger.clearLogs();
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public int debug(String tag, String msg) {
    int ans = 0;
    if (enabled && level <= Log.DEBUG && tag != null && msg != null && fileLogger.isReady()) {
      if (isLoggable(tag, msg)) fileLogger.writeLine("d:" + tag + ":" + msg, false);
      if (logcatEnabled) ans = Log.d(tag, msg);
    }
    return ans;
  }

  public int log(String tag, String msg) {
    return debug(tag, msg);
  }

  public void flush() {
    fileLogger.flush();
  }

  public int info(String tag, String msg) {
    int ans = 0;
    if (enabled && level <= Log.INFO && tag != null && msg != null && fileLogger.isReady()) {
      if (isLoggable(tag, msg)) fileLogger.writeLine("i:" + tag + ":" + msg, false);
      if (logcatEnabled) ans = Log.i(tag, msg);
    }
    return ans;
  }

  public int warn(String tag, String msg) {
    int ans = 0;
    if (enabled && level <= Log.WARN && fileLogger.isReady()) {
      if (isLoggable(tag, msg)) fileLogger.writeLine("w:" + tag + ":" + msg, false);
      if (logcatEnabled) ans = Log.w(tag, msg);
    }
    return ans;
  }

  public int error(String tag, String msg) {
    int ans = 0;
    if (enabled && level <= Log.ERROR && tag != null && msg != null && fileLogger.isReady()) {
      if (isLoggable(tag, msg)) fileLogger.writeLine("e:" + tag + ":" + msg, false);
      if (logcatEnabled) ans = Log.e(tag, msg);
    }
    return ans;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  private boolean isLoggable(String tag, String msg) {
    // Accepts a message whose tag is in allowedTags, any message when neither allowed tags nor a
    // pattern is set, or one whose text fully matches the pattern; && binds tighter than ||.
    return allowedTags.containsKey(tag) || allowedTags.size() == 0 && tagPattern == null || tagPattern != null && tagPattern.matcher(msg).matches();
  }
}
