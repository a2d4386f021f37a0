package com.startapp.android.publish.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;

import java.util.ArrayList;

/**
 * Stand-in for StartApp's native-ad loader: it answers each request on the main thread with the
 * number of ads asked for (see NativeAdDetails).
 */
public class StartAppNativeAd extends Ad {
    private final Context context;
    private final ArrayList<NativeAdDetails> ads = new ArrayList<>();

    public StartAppNativeAd(Context context) {
        this.context = context;
    }

    public void loadAd(final NativeAdPreferences preferences, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ads.clear();
                for (int i = 0; i < preferences.adsNumber; i++) {
                    ads.add(new NativeAdDetails(context.getPackageName(), i, preferences.imageSize.pixels));
                }
                if (ads.isEmpty()) {
                    errorMessage = "no ads requested";
                    listener.onFailedToReceiveAd(StartAppNativeAd.this);
                } else {
                    listener.onReceiveAd(StartAppNativeAd.this);
                }
            }
        });
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return ads;
    }
}
