package com.melbenex.mobi.classes.MarketingModel;

import android.util.Log;

import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.download.FileLoader;
import com.melbenex.mobi.utils.AppUtils;

public class MarketingModelLoader extends FileLoader {
	private MarketingModelLoader() {
	}

	public static MarketingModelLoader getInstance() {
		return Holder.instance;
	}

	private static class Holder {
		private static MarketingModelLoader instance = new MarketingModelLoader();
	}

	@Override
	protected String getDirectoryPath(String aId) {

		String id = aId.split("&&&")[0];
		final String dirPath = KiboApp.getInstance().getFilesDir().getPath()
				+ "/MarketingModel/TriggerWords/" + id;

		AppUtils.createDirectory(dirPath);
		Log.d("AAA_mm", "MarketingModelLoader path = " + dirPath);
		return dirPath;
	}

	@Override
	protected boolean isCached(FileLoader.LoadRequest cLoadRequest) {
		return false;
	}

}
