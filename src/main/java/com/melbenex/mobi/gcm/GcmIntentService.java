/*
 * Handles GCM intents one at a time on IntentService's worker thread. onHandleIntent sorts each
 * intent by the type GoogleCloudMessaging reports. For data messages it parses the "message" extra
 * as JSON and branches on its "operation" field: "news" restarts registration without sources and
 * "themes" fetches the store products again. Every path ends by releasing the wake lock that
 * GcmBroadcastReceiver acquired.
 */
package com.melbenex.mobi.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.SystemUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends IntentService {

  public GcmIntentService() {
    super("GcmIntentService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    Log.d("GcmIntentService", "handle intent");
    Bundle extras = intent.getExtras();
    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
    String messageType = gcm.getMessageType(intent);

    if (extras != null && !extras.isEmpty()) {  // has effect of unparcelling Bundle
      Log.d("GcmIntentService", "handle intent - got extra data");
      // Send errors and deletions are only logged; the payload is acted on only for
      // MESSAGE_TYPE_MESSAGE.
      if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
        Log.d("GcmIntentService", "handle intent - got extra data - send error");
      } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
        Log.d("GcmIntentService", "handle intent - got extra data - deleted");
      } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
        Log.i("GcmIntentService", "Received: " + extras.toString());

        // A missing "message" extra skips the payload. Malformed JSON or a missing "operation" key
        // throws JSONException, which is logged and swallowed so the wake lock release below still
        // runs. Operations other than "news" and "themes" are ignored.
        String sMessage = extras.getString("message");
        if (sMessage != null) {
          try {
            JSONObject message = new JSONObject(sMessage);
            String opValue = message.getString("operation");
            Log.d("GcmIntentService", "got operation : "+opValue);
            if (opValue.equals("news")) {
              handleChannels(message);
            } else if (opValue.equals("themes")) {
              JSONArray themesArray = message.getJSONArray("themes_array");
              int count = themesArray.length();
              String[] themes = new String[count];

              // Copies the JSON array into a String array; for example, ["a","b"] gives a count of
              // 2 and themes {"a","b"}.
              for (int i = 0; i < count; i++) {
                themes[i] = themesArray.getString(i);
              }

              handleThemes(themes);
            }
          } catch (JSONException e) {
            AppLog.logException("GcmIntentService", e);
          }
        }

      } else {
        Log.i("GcmIntentService",
          "handle intent - got extra data - message type : " + messageType + " extras : " + extras.toString());
      }
    }
    // Release the wake lock provided by the WakefulBroadcastReceiver.
    GcmBroadcastReceiver.completeWakefulIntent(intent);
  }

  // Reads the channel ids of the message, then brings the news.
  private void handleChannels(JSONObject message) {
    try {
      // Each channel object must carry "channelID"; a missing key ends the method with a logged
      // JSONException before registration restarts.
      JSONArray channels = message.getJSONArray("channels");
      int count = channels.length();
      String channelIds[] = new String[count];
      JSONObject channelData;
      for (int i = 0; i < count; i++) {
        channelData = channels.getJSONObject(i);
        channelIds[i] = channelData.getString("channelID");
      }
      SystemUtils.startNewRegistrationWithoutSources(this);
    } catch (JSONException e) {
      AppLog.logException("GcmIntentService", e);
    }
  }

  // The store's products come again from the server.
  private void handleThemes(String[] themes) {
    AppUtils.startGetProducts();
  }
}
