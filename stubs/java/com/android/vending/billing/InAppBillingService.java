package com.android.vending.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the store's in-app billing service, which cannot be had here. It answers unpaid:
 * it owns no purchases unless a test's own call adds them.
 */
public class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    private static final List<String> ownedProducts = new ArrayList<>();

    public static InAppBillingService bind(Context context) {
        return new InAppBillingService();
    }

    /** The products that the user owns. */
    public List<String> getPurchases() {
        return new ArrayList<>(ownedProducts);
    }

    /** For tests only: what the store says the user owns. */
    public static void setOwnedProductsForTest(List<String> products) {
        ownedProducts.clear();
        ownedProducts.addAll(products);
    }
}
