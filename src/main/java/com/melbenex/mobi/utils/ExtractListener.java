/*
 * Receives ZipExtractor progress percentages, then either completion or the exception that stopped
 * extraction.
 */
package com.melbenex.mobi.utils;

public interface ExtractListener {
        void onProgress(int percent);
        void onComplete();
        void onError(Exception e);
}
