/*
 * Obtains a GCM registration id in the background and reports it to the server. Constructing a
 * GcmRegistrar starts registration at once: it reads the application's cached id, then an
 * AsyncTask registers with the sender id from resources. A non-empty result is stored back in the
 * application, and GcmRegisterV2Request is sent from the worker thread. The task's result reaches
 * the logger on the main thread through onPostExecute.
 */
package com.melbenex.mobi.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.network.api.GcmRegisterV2Request;

import java.io.IOException;

public class GcmRegistrar {

  private GoogleCloudMessaging gcmClient;
  String registrationId;

  private KiboApp appContext;

  public GcmRegistrar(Context context) {
    // Keeps the application context rather than the caller's, so the AsyncTask does not hold the
    // creating component; the cast requires the application to be a KiboApp.
    appContext = (KiboApp) context.getApplicationContext();
    gcmClient = GoogleCloudMessaging.getInstance(appContext);
    // The background task overwrites this cached value, and register runs whether or not an id is
    // already stored.
    registrationId = appContext.getGcmRegistrationId();

    register();
  }

  private void register() {
    new AsyncTask() {
      @Override
      protected void onPostExecute(Object o) {
        onRegistrationResult((String) o);
      }

      @Override
      protected Object doInBackground(Object[] params) {
        return registerInBackground((Void[]) params);
      }

      protected String registerInBackground(Void... params) {
        String msg = "";
        try {
          if (gcmClient == null) {
            gcmClient = GoogleCloudMessaging.getInstance(appContext);
          }
          registrationId = gcmClient.register(appContext.getString(AppResources.StringResourceIds.id_gcm_sender));
          // A null or empty id is logged and not stored, leaving msg empty, so onPostExecute logs
          // an empty string.
          if (registrationId == null || registrationId.isEmpty()) {
            AppLog.logError("GcmRegistration: mGcmRegistrationId is null or empty");
          } else {
            appContext.setGcmRegistrationId(registrationId);
            msg = registrationId;
            Log.d("CHECK_GCM", "GcmRegistration: mGcmRegistrationId: " + registrationId);
            sendRegistrationRequest();
          }
        } catch (IOException ex) {
          LoggerProvider.getLogger().debug("GcmRegistration", "Error :" + ex.getMessage());
          AppLog.logException("GcmRegistration", ex);
        } catch (SecurityException ex) {
          LoggerProvider.getLogger().debug("GcmRegistration", "Error :" + ex.getMessage());
          AppLog.logException("GcmRegistration", ex);
        }
        return msg;
      }

      protected void onRegistrationResult(String gcmRegistrationId) {
        LoggerProvider.getLogger().debug("GcmRegistration", gcmRegistrationId);
      }

    }.execute(new Void[]{null, null, null});
  }


  private void sendRegistrationRequest() {
    Log.d("CHECK_GCM", "GcmRegistration: sendJsonRequestGCMRegistration");
    new GcmRegisterV2Request().send();
  }
}
