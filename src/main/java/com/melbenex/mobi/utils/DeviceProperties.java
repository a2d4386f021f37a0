/*
 * Static read-only accessors for device identity. They read the ANDROID_ID secure setting through
 * the given context's content resolver, and fields of android.os.Build such as manufacturer,
 * model, brand, device, product and SDK level.
 */
package com.melbenex.mobi.utils;

import android.content.Context;

public class DeviceProperties { 
	
    public static String getAndroidId (Context aContext) {
        return android.provider.Settings.Secure.getString(aContext.getContentResolver(), 
                android.provider.Settings.Secure.ANDROID_ID); 
    }
    
    public static String getManufacturer () {
    	return android.os.Build.MANUFACTURER;
    }
    public static String getModel () {
        return android.os.Build.MODEL;    	
    }
    
    public static String getBrand () {
    	return android.os.Build.BRAND;
    }
    
    public static String getDevice () {
    	return android.os.Build.DEVICE;
    }
    public static String getProduct() {
    	return android.os.Build.PRODUCT;
    }
    /**
     * Returns the API level as an int, for example 21 on Android 5.0.
     */
    public static int getSdkVersion () {
    	return android.os.Build.VERSION.SDK_INT;
    }
    
}
