package com.startapp.android.publish.nativead;

/** Stand-in for StartApp's native-ad request settings. */
public class NativeAdPreferences {
    public enum NativeAdBitmapSize {
        SIZE72X72(72), SIZE100X100(100), SIZE150X150(150), SIZE340X340(340);

        final int pixels;

        NativeAdBitmapSize(int pixels) {
            this.pixels = pixels;
        }
    }

    int adsNumber = 1;
    NativeAdBitmapSize imageSize = NativeAdBitmapSize.SIZE150X150;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    public NativeAdPreferences setImageSize(NativeAdBitmapSize imageSize) {
        this.imageSize = imageSize;
        return this;
    }
}
