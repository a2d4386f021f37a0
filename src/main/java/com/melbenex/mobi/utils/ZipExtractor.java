/*
 * Unpacks a zip stream into a target folder and reports progress to an ExtractListener. Listener
 * calls arrive in order: onProgress(-1) before the first entry, then percent updates while bytes
 * are written. A final onProgress(100) follows, or -1 when fullSize is not positive, and then
 * onComplete. Any exception stops extraction, is logged and is passed to onError. The finally
 * block closes the last output file and the zip stream, which also closes in.
 */
package com.melbenex.mobi.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    public static void extractZip(InputStream in, String toLocation, int fullSize, int initialPercent, int interval, ExtractListener listener) {
        ZipInputStream zin = null;
        // The entry's file being written, closed in the finally block when a read or write fails.
        FileOutputStream fout = null;
        try {
            zin = new ZipInputStream(new BufferedInputStream(in));
            ZipEntry z;
            final int BUFFER = 1024;
            byte data[] = new byte[BUFFER];
            int sizeExtracted = 0;
            // Holds the last reported percent. A new value is sent only when it exceeds this one
            // by more than interval; for example, starting from 20 with interval 5, the first
            // report is 26.
            int progressTemp = initialPercent;
            listener.onProgress(-1);
            while ((z = zin.getNextEntry()) != null) {
                String fileName = z.getName();
                File f = new File(toLocation, fileName);
                // The check runs on the path joined with toLocation, so a toLocation that contains
                // /ios/ would skip every entry.
                if (f.getPath().contains("/ios/")) {
                    continue;
                }
                // skip entries that would be written outside the target folder
                if (!f.getCanonicalPath().startsWith(new File(toLocation).getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (z.isDirectory()) {
                    File unzipFile = new File(toLocation, z.getName());
                    if (!unzipFile.exists()) {
                        unzipFile.mkdirs();
                    }
                } else {
                    File file = new File(toLocation, fileName);
                    // Parent folders are created here because a file entry can appear before, or
                    // without, its directory entry.
                    File dir = new File(file.getParent());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    fout = new FileOutputStream(file.getAbsolutePath());
                    int count;
                    while ((count = zin.read(data)) != -1) {
                        fout.write(data, 0, count);
                        sizeExtracted += count;
                        // With fullSize 0 or less, no percentages are sent during extraction.
                        // sizeExtracted counts decompressed bytes, so fullSize should be in the
                        // same unit.
                        if (fullSize > 0) {
                            // With initialPercent 20, fullSize 1000 and 500 bytes written,
                            // progress is 20 + 80 * 500 / 1000 = 60, using integer division. The product is
                            // a long, as it passes the int range past some 21 MB.
                            int progress = (int) (initialPercent + (100L - initialPercent) * sizeExtracted / fullSize);
                            if (progress > progressTemp + interval) {
                                progressTemp = progress;
                                listener.onProgress(progressTemp);
                            }
                        }
                    }
                    // Closes each file before moving to the next entry. fout still refers to it,
                    // so the finally block may close it again, which a FileOutputStream accepts.
                    fout.close();
                    zin.closeEntry();
                }
            }
            if (fullSize <= 0) {
                listener.onProgress(-1);
            } else {
                listener.onProgress(100);
            }
            // onComplete runs inside the try, so an exception thrown by the listener here also
            // leads to onError.
            listener.onComplete();
        } catch (Exception e) {
            AppLog.logException("FileUtils", e);
            listener.onError(e);
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                }
            }
            if (zin != null) {
                try {
                    zin.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
