package com.melbenex.mobi.utils.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's link to the store's in-app billing service: it keeps the products that the user owns
 * and hands purchase results to the listener.
 */
public class InputServiceManager {
    public static final int PURCHASE_REQUEST_CODE = 10001;

    private static InputServiceManager instance;

    private InAppBillingService service;
    private ServiceResult resultListener;
    private List<String> ownedProducts = new ArrayList<>();

    private InputServiceManager() {
    }

    public static synchronized InputServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new InputServiceManager();
        }
        return instance;
    }

    public void start(ServiceCallback callback) {
        service = InAppBillingService.bind(null);
        if (service == null) {
            callback.onError("billing service unavailable");
        } else {
            ownedProducts = service.getPurchases();
            callback.onConnected();
        }
    }

    public void setResultListener(ServiceResult listener) {
        resultListener = listener;
    }

    /**
     * Forgets the products kept here and asks the service again.
     */
    public void clearCache(ServiceResult listener) {
        ownedProducts = service == null ? new ArrayList<String>() : service.getPurchases();
        if (listener != null) {
            listener.onResult(ownedProducts);
        }
    }

    /**
     * Takes the result of a purchase screen; any other result is not this manager's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && service != null) {
            ownedProducts = service.getPurchases();
        }
        if (resultListener != null) {
            resultListener.onResult(ownedProducts);
        }
        return true;
    }
}
