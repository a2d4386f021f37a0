/*
 * Appends timestamped lines to one log file per day, kept in a logs subfolder of the given
 * directory. Lines collect in an in-memory list and are written in append mode when more than five
 * are pending, when the day changes, when a line is marked important, or on flush. Each flush
 * triggered by writeLine is followed by reopening the file for the current day, so writes after
 * midnight go to a new file. writeLine and flush are synchronized on the instance.
 */
package com.melbenex.mobi.logfile;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LogFileWriter {
  private String currentFilePath;
  private final String logName;
  private File currentFile = null;
  private String baseDir;
  private String logDir;
  private SimpleDateFormat timestampFormat = null;
  private SimpleDateFormat fileNameFormat = null;
  private String timestampPattern = "yyyy/MM/dd HH:mm:ss";
  private String fileNamePattern = "yyyyMMdd";
  /**
   * Lines waiting to be written, each prefixed with a timestamp and ':'; they are removed only
   * after a successful write.
   */
  private ArrayList<String> pending;
  /**
   * Time the current file was chosen; writeLine compares it with now to detect a new day.
   */
  private Date lastOpened;
  /**
   * False when the logs directory could not be created, in which case writeLine drops every line.
   */
  private Boolean ready;

  public LogFileWriter(String name, String logDirPath) {
    this(name, logDirPath, Environment.getExternalStorageDirectory().getAbsolutePath());
  }

  /**
   * Construct a new LogFileWriter instance
   *
   * @param name
   * @param logDir
   * @param exStorepath
   */
  public LogFileWriter(String name, String logDir, String exStorepath) {

    logName = name;

    timestampFormat = new SimpleDateFormat(timestampPattern);
    fileNameFormat = new SimpleDateFormat(fileNamePattern);

    pending = new ArrayList<String>(10000);

    this.logDir = logDir;
    this.baseDir = exStorepath;
    if (!this.baseDir.endsWith("/")) {
      this.baseDir = this.baseDir.concat("/");
    }

    this.baseDir = this.baseDir + logName + "/";

    // Appends "/logs", so a logDir of "/data/app" puts files in "/data/app/logs/", each named by
    // the yyyyMMdd pattern.
    this.logDir = this.logDir + "/logs";
    openLogFile();
  }

  private void openLogFile() {
    File dir = new File(logDir);

    if (!dir.exists()) {
      ready = dir.mkdirs();
    } else ready = true;

    if (ready) {
      currentFilePath = dir.getAbsolutePath() + "/" + newFileName();
      currentFile = new File(currentFilePath);
      if (!currentFile.exists()) {
        try {
          currentFile.createNewFile();
        } catch (IOException e) {
          // If the file cannot be created, currentFile stays null, so flushBuffer writes nothing
          // and lines keep accumulating in pending.
          currentFile = null;
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Deletes each entry of the logs directory, then the directory itself; the results of delete are
   * not checked.
   */
  public void clearLogs() {
    if (logDir != null) {
      File dir = new File(logDir);
      if (dir.isDirectory()) {
        String[] children = dir.list();
        for (int i = 0; i < children.length; i++) {
          new File(dir, children[i]).delete();
        }
        dir.delete();
      }
    }
  }

  public synchronized void writeLine(String line, boolean isImportant) {
    if (ready) {
      // For example, with six lines pending, the seventh call sees size 6 > 5, writes all six,
      // reopens today's file and then buffers the seventh. An important line is also flushed on
      // its own right after it is added.
      if (!isSameDay(new Date(), lastOpened) || pending.size() > 5 || isImportant) {
        flushBuffer();
        openLogFile();
      }

      pending.add(timestampFormat.format(System.currentTimeMillis()) + ":" + line);
      if (isImportant)
        flushBuffer();
    }
  }

  public synchronized void flush() {
    flushBuffer();
  }

  private void flushBuffer() {
    if (currentFile != null) {
      BufferedWriter out = null;
      try {
        out = new BufferedWriter(new FileWriter(currentFile, true));
        int size = pending.size();
        for (int i = 0; i < size; i++) {
          out.append(pending.get(i));
          out.newLine();
        }
        out.close();
        // Clearing only after close succeeds means an IOException keeps the lines for the next
        // attempt.
        pending.clear();
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        if (out != null) {
          try {
            out.close();
          } catch (IOException e) {
          }
        }
      }
    }
  }

  /**
   * Constructs and returns a new file name for the log file based on the current date.
   *
   * @return String containing the expected name of the log file
   */
  private String newFileName() {
    Date now = new Date();
    lastOpened = now;
    return fileNameFormat.format(now);
  }

  private boolean isSameDay(Date newDate, Date oldDate) {
    Calendar newCal = Calendar.getInstance();
    Calendar oldCal = Calendar.getInstance();
    newCal.setTime(newDate);
    oldCal.setTime(oldDate);
    // Compares year and day of year in the default time zone, so the same date in different years
    // does not count as the same day.
    return newCal.get(Calendar.YEAR) == oldCal.get(Calendar.YEAR) && newCal.get(Calendar.DAY_OF_YEAR) == oldCal.get(Calendar.DAY_OF_YEAR);
  }

  public boolean isReady() {
    return ready;
  }
}
