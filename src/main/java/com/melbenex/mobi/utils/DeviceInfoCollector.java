/*
 * Builds a map of device and app properties under human-readable keys. The values come from the
 * package manager, stored preferences, Locale, Build and the helpers DeviceProperties and
 * AppUtils. A new map is returned on each call.
 */
package com.melbenex.mobi.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melbenex.mobi.core.KiboApp;

import java.util.HashMap;
import java.util.Locale;

public class DeviceInfoCollector {

	public static HashMap <String, String> collectDeviceInfo () {

		HashMap<String, String> kiboEventCreatePropertiesMap = new HashMap<String, String>();
		
		Context appContext =  KiboApp.getInstance();
		PackageInfo packageInfo = null;
		String appVersionName = "";
		try {
			packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			// appVersionName is filled with the package name, not a version, and that is what goes
			// out as "Application name".
			appVersionName = packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		// Falls back to "geo_invalid" when no location code has been stored.
		String geoLocationFromPreferences = SystemUtils.getString("user_geo_location_code", "geo_invalid");
		// The version name from the package info is what goes out as "App version".
		String appVersionCode = packageInfo.versionName;		
		// A locale string such as en_US.
		String deviceLocalLanguage = Locale.getDefault().toString();
		String osVersion = android.os.Build.VERSION.RELEASE;
		String deviceManufacturer = DeviceProperties.getManufacturer();
		String deviceModel = DeviceProperties.getModel();
		// Always sent as an empty string.
		String userReffere = "";
		String deviceBrand = DeviceProperties.getBrand();
		String deviceId = DeviceProperties.getAndroidId(appContext);
		String applicationName = appVersionName;
		String advertiserId = AppUtils.getAdvertisingId();
		String deviceName = DeviceProperties.getDevice();
		String deviceGEO = geoLocationFromPreferences;
		kiboEventCreatePropertiesMap.put("App version", appVersionCode);
		kiboEventCreatePropertiesMap.put("Device local language", deviceLocalLanguage);
		kiboEventCreatePropertiesMap.put("OS version", osVersion);
		kiboEventCreatePropertiesMap.put("Device manufacture", deviceManufacturer);
		kiboEventCreatePropertiesMap.put("User referrer", userReffere);
		// The OS name is the fixed value "Android".
		kiboEventCreatePropertiesMap.put("OS name", "Android");
		kiboEventCreatePropertiesMap.put("Device model", deviceModel);
		kiboEventCreatePropertiesMap.put("Device brand", deviceBrand);
		kiboEventCreatePropertiesMap.put("Device ID", deviceId);
		kiboEventCreatePropertiesMap.put("Application name", applicationName);
		kiboEventCreatePropertiesMap.put("Advertiser ID", advertiserId);
		kiboEventCreatePropertiesMap.put("Device name", deviceName);
		kiboEventCreatePropertiesMap.put("Device GEO", deviceGEO);
		return kiboEventCreatePropertiesMap;
	}
}
