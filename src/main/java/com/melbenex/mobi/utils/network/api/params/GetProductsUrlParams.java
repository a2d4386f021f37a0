package com.melbenex.mobi.utils.network.api.params;

import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.DeviceProperties;
import com.melbenex.mobi.utils.network.base.RequestParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The product whose package is asked for, and who is told its URL.
 */
public class GetProductsUrlParams implements RequestParams {
    private final String versionNumber;
    private final ProductSourceInfo sourceInfo;

    public GetProductsUrlParams(String aVersionNumber, ProductSourceInfo aSourceInfo) {
        versionNumber = aVersionNumber;
        sourceInfo = aSourceInfo;
    }

    public ProductSourceInfo.PackageUrlListener getListener() {
        return sourceInfo.getListener();
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("device_id", DeviceProperties.getAndroidId(KiboApp.getInstance()));
            result.put("os", "android");
            result.put("product_id", sourceInfo.getProductId());
            result.put("version", versionNumber);
        } catch (JSONException e) {
            AppLog.logError("GetProductsUrlParams", e);
        }
        return result;
    }
}
