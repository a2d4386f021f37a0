package com.melbenex.mobi.utils.service;

/**
 * Told whether the billing service could be reached.
 */
public interface ServiceCallback {
    void onConnected();

    void onError(String message);
}
