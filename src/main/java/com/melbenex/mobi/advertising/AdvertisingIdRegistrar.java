/*
 * Creating an instance starts a background task that reads the device's advertising ID from Google
 * Play services. Back on the main thread, a non-empty ID is cached under "advertisingId" and a
 * GcmRegisterRequest is sent; a null or empty ID is only logged. The object keeps no state of its
 * own, and all of its work happens inside the task.
 */
package com.melbenex.mobi.advertising;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.network.api.GcmRegisterRequest;

import java.io.IOException;

public class AdvertisingIdRegistrar {

	/**
	 * public constructor
	 * Here gets advertising id and sending it to the server
	 */
	public AdvertisingIdRegistrar() {
		// Returns at once; the ID is fetched and handled later by the task.
		fetchAdvertisingId();
	}

	/**
	 * asynchronous method for getting advertising id and sending it to the server
	 */
	private void fetchAdvertisingId()
	{
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground(Void[] params)
			{
				return loadAdvertisingId(params);
			}

			@Override
			protected void onPostExecute(String advertId) {
				onAdvertisingIdLoaded(advertId);
			}

			protected String loadAdvertisingId(Void[] params) {
				AdvertisingIdClient.Info idInfo = null;
				try {
					// getAdvertisingIdInfo blocks, which is why it runs in doInBackground rather
					// than on the main thread.
					idInfo = AdvertisingIdClient.getAdvertisingIdInfo(KiboApp.getInstance());
				} catch (GooglePlayServicesNotAvailableException e) {
					AppLog.logException("AdvertisingIdRegistration", e);
					e.printStackTrace();
				} catch (GooglePlayServicesRepairableException e) {
					AppLog.logException("AdvertisingIdRegistration", e);
					e.printStackTrace();
				} catch (IOException e) {
					AppLog.logException("AdvertisingIdRegistration", e);
					e.printStackTrace();
				}
				String advId = null;
				// When one of the three exceptions above left idInfo null, the dereference throws,
				// and the catch turns that into a null result.
				try {
					advId = idInfo.getId();
				} catch (java.lang.NullPointerException e) {
					AppLog.logException("AdvertisingIdRegistration", e);
					e.printStackTrace();
				}
				return advId;
			}

			// Runs on the main thread through onPostExecute and tells null, empty and usable IDs
			// apart.
			protected void onAdvertisingIdLoaded(String advertId) {
				Log.d("CHECK_ADVERTISING_ID", "AdvertisingIdRegistration(), advertId: " + advertId);
				if(advertId == null)
					AppLog.logMessage("AdvertisingIdRegistration" + "advertId == null");
				else
					if (advertId.equals(""))
						AppLog.logMessage("AdvertisingIdRegistration" + "advertId is empty string");
					else {
						// The ID is stored in the cache before the request is sent.
						CachedPreferences.INSTANCE.getStorage().putCache("advertisingId", advertId);
						sendAdvertisingIdRequest();
					}
			}
		};
		task.execute();
	}

	/**
	 * Method for sending advertising id to the server
	 */
	private void sendAdvertisingIdRequest() {
		Log.d("CHECK_ADVERTISING_ID", "initAdvertisingId(): sendJsonRequestAdvertisingIdRegistration");
		// Called from onPostExecute, so send runs on the main thread. Its boolean result is only
		// logged.
		boolean bSuccess = new GcmRegisterRequest().send();
		if (bSuccess)
			Log.d("CHECK_ADVERTISING_ID", "jsonRequestAdvertisingIDRegistration was sent");
		else
			Log.d("CHECK_ADVERTISING_ID", "jsonRequestAdvertisingIDRegistration was NOT sent");
	}
}
