/*
 * Applies the server's reply to an add-purchase request. Each entry of the "transactions" array
 * has its confirmation id recorded against its product id. For a home-kit purchase whose product
 * AdManager knows, the product id is also written to cached preferences. After the loop the app's
 * purchase state is refreshed once. The request-end marker is added whether or not parsing failed,
 * and true is returned only if every transaction parsed and the refresh ended without a caught
 * exception.
 */
package com.melbenex.mobi.utils.network.api.handler;

import com.sdk.api.AppRightApi;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.network.api.params.AddPurchaseParams;
import com.melbenex.mobi.utils.network.base.ResponseHandler;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPurchaseHandler implements ResponseHandler<AddPurchaseParams> {
    @Override
    public boolean handleResponse(JSONObject aJson, AddPurchaseParams params, String startIntent) {
        boolean success = false;
        try {
            KiboApp appInstance = KiboApp.getInstance();
            // getJSONArray throws JSONException when "transactions" is missing or is not an array,
            // so nothing is recorded and the result stays false.
            JSONArray transactionArray = aJson.getJSONArray("transactions");
            for (int i = 0; i < transactionArray.length(); i++) {
                JSONObject transaction = transactionArray.getJSONObject(i);
                String confirmationId = transaction.getString("confirmation_id");
                String productId = transaction.getString("product_id");
                AdManager.getInstance().setPurchaseConfirmation(productId, confirmationId);
                // The preference is written only when AdManager returns a product for this id and
                // the request was flagged as home-kit; if several transactions match, the last
                // one's id is what stays stored.
                if (AdManager.getInstance().getProduct(productId) != null && params.isHomeKitPurchase()) {
                    LoggerProvider.getLogger().info(startIntent, startIntent + " -> persistKiboPrefferencesParam PREF_USER_PURCHASE_HOME_KIT_PRODUCT to: " + productId);
                    CachedPreferences.INSTANCE.getEditor().putString("pref_user_purchase_home_kit_product", productId);
                }
            }
            // Runs once, after all confirmations are recorded; a JSONException on a later
            // transaction skips it, but the confirmations recorded before that point stay stored.
            AppUtils.updatePurchases(appInstance);
            success = true;
        } catch (JSONException e) {
            AppLog.logException("AddPurchaseHandler", e);
        } catch (InvocationTargetException e) {
            AppLog.logException("AddPurchaseHandler", e);
        }
        // Sits outside the try, so the marker is added on both success and failure.
        AppRightApi.addMarker(KiboApp.getInstance().getResources().getString(AppResources.StringResourceIds.syrotor_appright_marker_json_request_end) + " AddPurchaseHandler");

        return success;
    }
}
