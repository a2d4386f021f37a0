package com.melbenex.mobi.utils.network.api.params;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One purchase as the billing service reported it, waiting for the server's confirmation.
 */
public class PurchaseTransaction implements Serializable {
    private final String productId;
    private final String orderId;
    private final String purchaseToken;
    private final boolean homeKit;

    public PurchaseTransaction(String productId, String orderId, String purchaseToken, boolean homeKit) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.homeKit = homeKit;
    }

    public boolean isHomeKit() {
        return homeKit;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("product_id", productId);
        json.put("order_id", orderId);
        json.put("purchase_token", purchaseToken);
        json.put("home_kit", homeKit);
        return json;
    }
}
