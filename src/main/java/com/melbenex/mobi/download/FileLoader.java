/*
 * Downloads a file for an id into a folder that the subclass chooses, naming the local file after
 * the last segment of the URL's path. A caller gets a LoadRequest from request(), sets its URL
 * with fileName(), may set a target with setTarget(), and then calls download(). Without a target
 * the transfer runs on the calling thread. With a target it is queued on one thread that all
 * loaders share, so transfers run one at a time in the order they were queued. Results reach the
 * target either posted to the main looper or called directly on that transfer thread.
 */
package com.melbenex.mobi.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads files into the folder that the subclass names for each id. The target hears of the
 * download after download() has returned, on the main thread or on the loader's own thread.
 */
public abstract class FileLoader {
    /**
     * Shared by every loader and request, so request ids are unique across the process and start
     * at 1.
     */
    private static final AtomicInteger nextRequestId = new AtomicInteger(1);
    /**
     * A single thread, so a queued transfer never overlaps another one and file writes never
     * interleave.
     */
    private static final ExecutorService transfers = Executors.newSingleThreadExecutor();

    protected abstract String getDirectoryPath(String aId);

    protected abstract boolean isCached(LoadRequest request);

    public LoadRequest request(String id) {
        return new LoadRequest(id);
    }

    public class LoadRequest {
        /**
         * Taken when the request is built, not when it is downloaded, so ids follow creation
         * order.
         */
        private final int requestId = nextRequestId.getAndIncrement();
        private final String id;
        private String url;
        private DownloadTarget target;
        private boolean onMainThread;

        LoadRequest(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        /**
         * @param url the file's address; its last path segment names the local file
         */
        public LoadRequest fileName(String url) {
            this.url = url;
            return this;
        }

        /**
         * download() checks the target when it is called, so the target must be set before then
         * for the transfer to run in the background and report.
         */
        public void setTarget(DownloadTarget target, boolean onMainThread) {
            this.target = target;
            this.onMainThread = onMainThread;
        }

        public File getFile() throws MalformedURLException {
            String path = new URL(url).getPath();
            // Only the URL's path counts, so a query string never reaches the name: a path of
            // "/packs/en.zip" gives "en.zip" in getDirectoryPath(id).
            return new File(getDirectoryPath(id), path.substring(path.lastIndexOf('/') + 1));
        }

        /**
         * Downloads the file, unless the loader has it already. With a target, the transfer runs
         * on the loader's own thread and the target hears of it after this has returned; without
         * one, the file is in place when this returns.
         *
         * @return the local file's name
         */
        public String download() throws MalformedURLException {
            // Resolved before any thread is used, so a malformed URL throws to the caller instead
            // of failing in the background.
            final File file = getFile();
            if (target == null) {
                transfer(file);
            } else {
                transfers.execute(new Runnable() {
                    @Override
                    public void run() {
                        transfer(file);
                    }
                });
            }
            // In the background case this returns before the transfer has started, so the name
            // says nothing about whether the file exists yet.
            return file.getName();
        }

        private void transfer(File file) {
            // Both checks must pass: the subclass must accept the cache and the file must be on
            // disk, and then the target hears of a success with status 200 without any network
            // use.
            if (isCached(this) && file.isFile()) {
                deliver(file, 200, null);
                return;
            }
            HttpURLConnection connection = null;
            // Stays 0 when opening the connection or reading the status throws, which is how a
            // TargetError can carry 0.
            int status = 0;
            String error = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                status = connection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    // The output file is opened only on HTTP 200, so an error reply never
                    // truncates a file that is already there. Both streams are closed before the
                    // finally block disconnects.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                } else {
                    // For example a 404 reply gives the message "HTTP 404", with status 404.
                    error = "HTTP " + status;
                }
            } catch (IOException e) {
                // String.valueOf turns a missing exception message into "null", so a failure
                // always has a non-null error and is never taken for a success.
                error = String.valueOf(e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            deliver(file, status, error);
        }

        /**
         * The outcome is decided by error alone: a null error means success, whatever the status.
         */
        private void deliver(final File file, final int status, final String error) {
            if (target == null) {
                return;
            }
            Runnable report = new Runnable() {
                @Override
                public void run() {
                    if (error == null) {
                        // Successes arrive in a fixed order: progress 100, then onFinished with
                        // the file's full path as the response, then onDone with its folder.
                        target.onProgress(requestId, id, 100);
                        target.onFinished(requestId, id, file.getPath());
                        target.onDone(id, file.getParent());
                    } else {
                        target.onError(requestId, id, new TargetError(status, error));
                    }
                }
            };
            if (onMainThread) {
                // A new Handler is made for each delivery; posting means the target runs after the
                // current main-thread work, even when the transfer itself ran on the main thread.
                new Handler(Looper.getMainLooper()).post(report);
            } else {
                report.run();
            }
        }
    }
}
