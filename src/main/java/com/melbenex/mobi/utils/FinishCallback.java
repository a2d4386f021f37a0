/*
 * Callback with one no-argument method that signals some work has finished.
 */
package com.melbenex.mobi.utils;

public interface FinishCallback
{
    void onFinished();
}
