/*
 * Handles the reply to a marketing-model request. When "data" is an array, each element's "lang",
 * "get" and "date" become an entry, and the list goes to scheduleDownload. If the marketing model
 * is enabled, that method starts a download task through TimedRunnableService on Wi-Fi, and
 * otherwise registers a waiting-for-Wi-Fi action. When "data" is an object, nothing is scheduled.
 * Either way the fire flag is cleared and a sticky action event is posted after the marker. The
 * download task is serializable: its entries are kept, while the file map is transient and rebuilt
 * in run().
 */
package com.melbenex.mobi.utils.network.api.handler;

import android.util.Log;

import com.sdk.api.AppRightApi;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventAction;
import com.melbenex.mobi.classes.MarketingModel.MarketingModelLoader;
import com.melbenex.mobi.classes.MarketingModel.MarketingModelTarget;
import com.melbenex.mobi.classes.MarketingModel.MarketingModelUtils;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.download.DownloadTarget;
import com.melbenex.mobi.download.FileLoader;
import com.melbenex.mobi.services.TimedRunnableService;
import com.melbenex.mobi.tasks.RunnableHolder.SerializableRunnable;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.network.ConnectivityHelper;
import com.melbenex.mobi.utils.network.api.params.GetMarketingModelParams;
import com.melbenex.mobi.utils.network.base.ResponseHandler;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMarketingModelHandler implements ResponseHandler<GetMarketingModelParams> {

    @Override
    public boolean handleResponse(JSONObject aJson, GetMarketingModelParams params, String aIntent) {
        Log.d("AAA_mm","GetMarketingModelHandler handle aJson = " + aJson);
        boolean success = false;
        try {
            // get throws JSONException when "data" is missing; success stays false, but the flag
            // is still cleared and the event still sent, since those steps follow the catch. A
            // "data" of any other type, such as a string, matches neither branch yet still counts
            // as success.
            Object obj = aJson.get("data");

            ArrayList<MarketingModelEntry> listForDownload = new ArrayList<>();

            if (obj instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) obj).length(); i++) {
                    JSONObject jsonObject = ((JSONArray) obj).getJSONObject(i);

                    // All three keys are required; a missing one throws, and the entries collected
                    // so far are not scheduled, because scheduleDownload runs only after the loop.
                    String language = jsonObject.getString("lang");
                    String fileName = jsonObject.getString("get");
                    String date = jsonObject.getString("date");
                    Log.d("AAA_mm","GetMarketingModelHandler handle language = " + language
                            + ",\nfilename = " + fileName + ",\n, date = " + date);

                    listForDownload.add(new MarketingModelEntry(language, date, fileName));
                }
                scheduleDownload(listForDownload);
            } else if (obj instanceof JSONObject) {
                int lenghtObjects = ((JSONObject) obj).length();
                Log.d("AAA_mm","GetMarketingModelHandler obj instanceof JSONObject lenght =" + lenghtObjects);
                if (lenghtObjects == 0) {
                    Log.d("AAA_mm", "GetMarketingModelHandler obj instanceof JSONObject EMPTY!!! Nothing to get!!! Set Schedule!!!");
                }
                // The same flag is cleared again after the catch on every path.
                AppUtils.putBoolean("fire_get_marketing_model", false);
            }

            success = true;

        } catch (JSONException e) {
            AppLog.logException("GetMarketingModelHandler", e);
        }

        AppRightApi.addMarker(KiboApp.getInstance().getResources().getString(AppResources.StringResourceIds.syrotor_appright_marker_json_request_end) + " GetMarketingModelHandler");

        // Runs after both success and failure, so the flag is false whenever the handler returns.
        AppUtils.putBoolean("fire_get_marketing_model", false);

        // The event's action string is the flag name itself.
        sendEvent("fire_get_marketing_model");

        return success;
    }

    /**
     * When the marketing model is disabled, the list is dropped and nothing is scheduled; the
     * Wi-Fi state is read first but is only used inside that check.
     */
    private void scheduleDownload(ArrayList<MarketingModelEntry> aDataDownloadList) {

        ConnectivityHelper.getInstance();
        boolean isWiFiConnected = ConnectivityHelper.isWifiConnected();
        Log.d("AAA_mm", "DownloadMarketingModel  downloadFileWithTriggerWord aDataDownloadList.size() = " + aDataDownloadList.size());
        Log.d("AAA_mm", "DownloadMarketingModel  downloadFileWithTriggerWords  isWiFiConnected = " + isWiFiConnected);
        if (AppUtils.isMarketingModelEnabled()) {
            if (isWiFiConnected) {
                MarketingModelDownloadTask downloadTask = new MarketingModelDownloadTask(aDataDownloadList);
                // The task is passed with the action name and 600000 ms, which is ten minutes.
                TimedRunnableService.startRunnable(downloadTask, "fire_download_marketing_model", 600000);

            } else {
                // Without Wi-Fi the entry list is not kept here; only the action name is
                // registered with MarketingModelUtils.
                MarketingModelUtils.addWaitingForWifiAction("fire_schedule_get_marketing_model");
            }
        }
    }

    /**
     * Posts a sticky BusEventAction carrying the given string.
     */
    public void sendEvent(String aIntent) {
        Log.d("AAA_mm", "GetMarketingModelHandler  send event to IntentService : " + aIntent);
        Bus.getInstance().postSticky(new BusEventAction(aIntent));
    }

    /**
     * Runnable that can be serialized: the entries list survives, but downloadedFiles is transient
     * and stays null until run() recreates it, so downloadFile must only be reached through run().
     * Each run starts with an empty map and a fresh target.
     */
    public static class MarketingModelDownloadTask implements SerializableRunnable {
        private transient android.support.v4.util.ArrayMap<String, String> downloadedFiles;
        private MarketingModelTarget model;
        private ArrayList<MarketingModelEntry> entries;

        public MarketingModelDownloadTask(ArrayList<MarketingModelEntry> aDataDownloadList) {
            entries = aDataDownloadList;
        }

        @Override
        public void run() {
            downloadedFiles = new android.support.v4.util.ArrayMap<>();
            // The target wraps the same map that downloadFile fills, so files recorded there are
            // visible through the model.
            model = new MarketingModelTarget(downloadedFiles);

            for (MarketingModelEntry entry : entries) {
                downloadFile(entry.getLanguage(), entry.getDate(), entry.getFileName(), model);
            }
        }

        private void downloadFile(String aLanguage, String aDate, String aName, DownloadTarget aHandler) {

            // Example: language "en" and date "D" give the key "en&&&D".
            String key = buildKey(aLanguage, aDate);
            FileLoader.LoadRequest loadRequest = MarketingModelLoader.getInstance().request(key)
                    .fileName(aName);

            loadRequest.setTarget(aHandler, true);
            try {
                // The returned string is stored under the key, and an entry with a repeated key
                // overwrites the earlier one. On MalformedURLException the entry is only logged,
                // and the loop in run() continues with the next entry.
                String downloadedFile = loadRequest.download();
                downloadedFiles.put(key, downloadedFile);
                Log.d("AAA_mm", "DownloadMarketingModel downloadFileWithTriggerWords mMapGetFiles = " + downloadedFiles.toString());
            } catch (MalformedURLException aE) {
                Log.e("AAA_mm", "DownloadMarketingModel downloadFileWithTriggerWords EXCEPTION = " + aE.getMessage());
            }
        }


        private String buildKey(String aLanguage, String aDate) {
            return aLanguage + "&&&" + aDate;
        }
    }

    /**
     * Immutable holder of one reply element. It is Serializable, so it can travel inside the
     * serialized download task.
     */
    public static class MarketingModelEntry implements Serializable {

        private String language;
        private String date;
        private String fileName;

        public MarketingModelEntry(String aLanguage, String aDate, String aFileName) {
            language = aLanguage;
            date = aDate;
            fileName = aFileName;
        }

        public String getDate() {
            return date;
        }

        public String getLanguage() {
            return language;
        }

        public String getFileName() {
            return fileName;
        }
    }


}
