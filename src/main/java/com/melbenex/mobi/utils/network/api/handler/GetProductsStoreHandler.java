/*
 * Replaces the stored store products with those in the reply. The update interval is set and
 * stored products are cleared. Each product's status is then resolved, which may turn it into
 * "free", and a first purchase date is stamped where needed before all fields are saved. AppUtils
 * is notified after the loop. A StoreUpdatedEvent is posted and true returned on success, and the
 * request-end marker is added on both paths.
 */
package com.melbenex.mobi.utils.network.api.handler;

import com.sdk.api.AppRightApi;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.classes.product.ProductStatus;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.KnownHashes;
import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.DeviceProperties;
import com.melbenex.mobi.utils.network.api.params.GetProductsParams;
import com.melbenex.mobi.utils.network.base.ResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProductsStoreHandler implements ResponseHandler<GetProductsParams> {
    @Override
    public boolean handleResponse(JSONObject aJson, GetProductsParams params, String requestName) {
        boolean result = false;
        try {
            // 86400000 ms is 24 hours; it is set before parsing, so it applies even when the reply
            // fails.
            AppUtils.setProductsUpdateInterval(86400000);
            // Cleared before the array is read, so a reply missing "products" or failing partway
            // leaves the store empty or only partly filled.
            AdManager.getInstance().clearStoreProducts();
            JSONArray jProducts = aJson.getJSONArray("products");

            if (jProducts != null) {
                for (int i = 0; i < jProducts.length(); i++) {
                    JSONObject sProduct = jProducts.getJSONObject(i);

                    String sId = sProduct.getString("product_id");

                    String sStatus = resolveStatus(sProduct.getString("status"));
                    // Only a resolved status that maps to PURCHASED gets a date. A stored value of
                    // 0 counts as unset, so the first recorded time is kept across later
                    // refreshes.
                    if ((ProductStatus.fromString(sStatus) == ProductStatus.PURCHASED)) {
                        long iDateAdded = AdManager.getInstance().getProductDateAdded(sId);
                        if (iDateAdded == 0) {
                            AdManager.getInstance().setProductDateAdded(sId, System.currentTimeMillis());
                        }
                    }

                    // Every listed field is required: a missing one, or a non-integer
                    // "channel_id", "order" or package size, throws and stops the loop. Earlier
                    // products stay saved, and onProductsUpdated is not called.
                    AdManager.getInstance().saveStoreProduct(
                            sId,
                            sProduct.getString("name"),
                            sProduct.getString("description"),
                            sProduct.getString("google_id"),
                            sProduct.getString("small_thumbnail"),
                            sProduct.getString("large_thumbnail"),
                            sProduct.getInt("channel_id"),
                            sProduct.getString("type"),
                            sStatus, sProduct.getInt("order"),
                            sProduct.getInt("package_size_initial"),
                            sProduct.getInt("package_size_final"));
                }

                AppUtils.onProductsUpdated(KiboApp.getInstance());
            }

            result = true;

            // Posted only when the whole reply parsed.
            Bus.getInstance().post(new StoreUpdatedEvent());
        } catch (JSONException e) {
            LoggerProvider.getLogger().error(requestName, requestName + " -> JSONException " + e.getMessage());
            AppLog.logException("GetProductsStoreHandler", e);
        }
        AppRightApi.addMarker(KiboApp.getInstance().getResources().getString(AppResources.StringResourceIds.syrotor_appright_marker_json_request_end) + " GetProductsStoreHandler");
        return result;
    }

    // Devices whose Android ID is in the known list get every product as free
    private String resolveStatus(final String aServerStatus) {

        // The server status is returned unchanged unless the check is enabled and the device's
        // Android ID is a key of KnownHashes.hashes; on such a device any server status becomes
        // "free".
        String result = aServerStatus;

        KiboApp appInstance = KiboApp.getInstance();
        if (AppUtils.isFreeDeviceCheckEnabled()) {
            final String sAndroidID = DeviceProperties.getAndroidId(appInstance);
            if (KnownHashes.hashes.containsKey(sAndroidID)) {
                result = "free";
            }
        }
        return result;
    }
}
