package com.melbenex.mobi.classes.MarketingModel;

import android.util.Log;

import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventAction;
import com.melbenex.mobi.bus.BusEventMarketingWords;
import com.melbenex.mobi.download.DownloadTarget;
import com.melbenex.mobi.download.TargetError;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.network.ConnectivityHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class MarketingModelTarget implements DownloadTarget {

	private android.support.v4.util.ArrayMap<String, String> fileNames = new android.support.v4.util.ArrayMap<>();

	public MarketingModelTarget(android.support.v4.util.ArrayMap<String, String> aFileNames) {
		fileNames = aFileNames;
	}

	@Override
	public void onFinished(int reqId, String itemId, String response) {
		Log.d("AAA_mm", "@@@@@ MarketingModelTarget  onFinished aItemId = " + itemId);
	}

	@Override
	public void onError(int requestId, String itemId,
			TargetError aError) {
		Log.d("AAA_mm", "MarketingModelTarget  onError  aError = " + aError.getCode());
		Log.d("AAA_mm", "MarketingModelTarget  onError  aError = "
				+ aError.getMessage());

		AppLog.log("MarketingModelTarget  onError  aError = " + aError.getMessage());

		ConnectivityHelper.getInstance();
		boolean isWiFiConnected = ConnectivityHelper.isWifiConnected();
		Log.d("AAA_mm", "MarketingModelTarget  onError  isWiFiConnected = "
				+ isWiFiConnected);

		if (AppUtils.isMarketingModelEnabled()) {
			if (isWiFiConnected) {
				Log.d("AAA_mm", "MarketingModelTarget  onError  set Schedule!");
				AppUtils.setSchedule(MarketingModelUtils.FIRE_GET_MARKETING_MODEL, false);
			} else {
				MarketingModelUtils
						.addWaitingForWifiAction(MarketingModelUtils.FIRE_SCHEDULE_GET_MARKETING_MODEL);
			}
		}

		fileNames.remove(itemId);
		notifyIfAllDone();
	}

	@Override
	public void onProgress(int requestId, String itemId, int progress) {
		Log.d("AAA_mm", "@@@@ MarketingModelTarget  onProgress  aItemId = "
				+ itemId + ", progress = " + progress);
	}

	@Override
	public void onUnknownProgress(int requestId, String itemId) {
		Log.d("AAA_mm",
				"@@@@ MarketingModelTarget  onUnknownProgress  aItemId = "
						+ itemId);
	}

	@Override
	public void onDone(String aId, String aPath) {
		Log.d("AAA_mm", "@@@@ GetMarketingModelHandler  onDone  aId = " + aId
				+ ",aPath =" + aPath);
		final String[] strArr = aId.split("&&&");
		final String lang = strArr[0];
		final String date = strArr[1];

		final String filename = aPath + "/" + fileNames.get(aId);

		Log.d("AAA_mm", "MarketingModelTarget  onDone  filename = " + filename);
		Log.d("AAA_mm", "MarketingModelTarget  onDone  lang = " + lang + ", date = " + date);

		final String fileContent = readTextFile(filename);
		new File(filename).delete();

		final MarketingModelFile file = new MarketingModelFile(lang, fileContent, date);

		AdManager.getInstance().saveMarketingModelFile(file);

		final ArrayList<String> listWords = MarketingModelUtils.splitToList(fileContent);
		Bus.getInstance().postSticky(
				new BusEventMarketingWords(lang, listWords));

		Log.d("AAA_mm", "MarketingModelTarget  onDone  mMapGetFiles = "
				+ fileNames.toString());

		fileNames.remove(aId);
		notifyIfAllDone();

	}

	private void notifyIfAllDone() {
		if (fileNames.size() == 0) {
			Log.d("AAA_mm",
					"MarketingModelTarget  onDone  send event to IntentService : MarketingModelUtils.FIRE_DOWNLOAD_MARKETING_MODEL");
			Bus.getInstance().postSticky(
					new BusEventAction(
							MarketingModelUtils.FIRE_DOWNLOAD_MARKETING_MODEL));
		}
	}

	@Override
	public void onCancel(String aId) {
		Log.d("AAA_mm", "MarketingModelTarget  onCancel  aId = " + aId);
	}

	private String readTextFile(String path) {
		Log.d("AAA_mm", "MarketingModelTarget readFromTextFile  path = " + path);

		final File file = new File(path);
		final StringBuilder text = new StringBuilder();

		// read text from file
		BufferedReader br = null;

		try {
			br = new BufferedReader(new FileReader(file));

			String line;

			while ((line = br.readLine()) != null) {
				line = line.trim().toLowerCase();
				text.append(line);
				text.append(",");
			}
			br.close();
		} catch (FileNotFoundException fne) {
			fne.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		Log.d("AAA_mm", "MarketingModelTarget readFromTextFile  text = "
				+ text.toString());
		return text.toString();
	}



}
