package com.melbenex.mobi.utils.network.api.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The product whose package is asked for, and who is told its URL.
 */
public class GetProductsUrlParams extends DeviceParams {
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
    protected void addTo(JSONObject body) throws JSONException {
        body.put("product_id", sourceInfo.getProductId());
        body.put("version", versionNumber);
    }
}
