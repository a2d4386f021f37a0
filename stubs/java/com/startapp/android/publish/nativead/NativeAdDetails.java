package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for one StartApp native ad. The service cannot be had, so the ad promotes the app that
 * asked for it (its own package), with an image of the requested size; impressions and clicks go
 * nowhere.
 */
public class NativeAdDetails {
    private final String packageName;
    private final int index;
    private final int imageSize;

    NativeAdDetails(String packageName, int index, int imageSize) {
        this.packageName = packageName;
        this.index = index;
        this.imageSize = imageSize;
    }

    public String getTitle() {
        return "Ad " + (index + 1) + " for " + packageName;
    }

    public String getDescription() {
        return "Sponsored content for " + packageName;
    }

    public String getCategory() {
        return "Apps";
    }

    public String getInstalls() {
        return "0";
    }

    public float getRating() {
        return 0f;
    }

    public String getPackacgeName() {
        return packageName;
    }

    public String getImageUrl() {
        return "";
    }

    public Bitmap getImageBitmap() {
        return Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
    }

    public void sendImpression(Context context) {
    }

    public void sendClick(Context context) {
    }
}
