/*
 * Holds a user id, the transactions and a retry flag. toJson serializes each PurchaseTransaction
 * through its own toJson into "transactions", with os fixed to "android". isHomeKitPurchase
 * reports whether any transaction is home-kit.
 */
package com.melbenex.mobi.utils.network.api.params;

import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.network.base.RequestParams;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The purchases of a user that the server is to confirm.
 */
public class AddPurchaseParams implements RequestParams {
    private final String userId;
    private final List<PurchaseTransaction> purchases;
    private final boolean shouldRetry;

    public AddPurchaseParams(String aUserId, List<PurchaseTransaction> aPurchases, boolean aShouldRetry) {
        userId = aUserId;
        purchases = aPurchases;
        shouldRetry = aShouldRetry;
    }

    /**
     * Returns at the first match; an empty list gives false.
     */
    public boolean isHomeKitPurchase() {
        for (PurchaseTransaction purchase : purchases) {
            if (purchase.isHomeKit()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            // The top-level members are put only after this loop. A JSONException thrown in it
            // leaves the logged result empty.
            JSONArray transactions = new JSONArray();
            for (PurchaseTransaction purchase : purchases) {
                transactions.put(purchase.toJson());
            }
            result.put("user_id", userId);
            result.put("os", "android");
            // Sent as a boolean; AddUserParams sends its retry as an int.
            result.put("retry", shouldRetry);
            result.put("transactions", transactions);
        } catch (JSONException e) {
            AppLog.logError("AddPurchaseParams", e);
        }
        return result;
    }
}
