package com.melbenex.mobi.utils.network.api.params;

/**
 * A product whose package is asked for, and who is told where to download it.
 */
public class ProductSourceInfo {
    public interface PackageUrlListener {
        void onPackageUrl(String downloadStatus, String packageUrl);
    }

    private final String productId;
    private final PackageUrlListener listener;

    public ProductSourceInfo(String productId, PackageUrlListener listener) {
        this.productId = productId;
        this.listener = listener;
    }

    public String getProductId() {
        return productId;
    }

    public PackageUrlListener getListener() {
        return listener;
    }
}
