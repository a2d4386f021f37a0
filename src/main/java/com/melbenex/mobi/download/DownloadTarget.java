/*
 * Callbacks for one download's outcome; FileLoader reports success through onProgress(100),
 * onFinished and onDone, and failure through onError.
 */
package com.melbenex.mobi.download;

/**
 * Told how a download goes.
 */
public interface DownloadTarget {
    void onFinished(int requestId, String itemId, String response);

    void onError(int requestId, String itemId, TargetError error);

    void onProgress(int requestId, String itemId, int progress);

    void onUnknownProgress(int requestId, String itemId);

    void onDone(String itemId, String path);

    void onCancel(String itemId);
}
