/*
 * Stores the server's language list in the local database while keeping each language's previously
 * stored local version. Local versions are read before the table is cleared, then each entry is
 * saved with the server's version and either the old local one or, if none, the server's. A
 * JSONException returns false, which makes JsonBaseRequest call onRetry when its retry flag is
 * set; the end marker is added either way.
 */
package com.melbenex.mobi.utils.network.language.handler;

import com.sdk.api.AppRightApi;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.network.base.ResponseHandler;
import com.melbenex.mobi.utils.network.language.params.GetLanguagesParams;
import com.melrizo.textinput.Language;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for {@link GetLanguagesRequest}.
 * It process actual json response from the server and generates inner
 * handled version of the response.
 * 
 */
public class GetLanguagesHandler implements ResponseHandler<GetLanguagesParams> {

	@Override
	public boolean handleResponse(JSONObject aResponse,
			GetLanguagesParams aRequestParams, String aRequestName) {
		boolean result = true;
		KiboApp app = KiboApp.getInstance();
		LoggerProvider.getLogger().debug(aRequestName, aResponse.toString());
		try {

			JSONArray languageList = aResponse.getJSONArray("languages");
			Map<String, Long> languagesDbVersions = AdManager.getDatabase()
					.getLanguageVersions();
			// Clearing comes before parsing, so a JSONException part way through leaves only the
			// languages saved before it.
			AdManager.getDatabase().clearLanguages();
			for (int i = 0; i < languageList.length(); i++) {
				long versionLocal = -1;
				JSONObject json = languageList.getJSONObject(i);
				String currentLanguage = json.getString("id");
				String code = Language.fromString(currentLanguage).code;

				if (languagesDbVersions != null) {
					// Example: with {"EN"=5} and code "en" the lookup gives 5; a missing code
					// returns null, unboxing throws the caught NullPointerException, and
					// versionLocal stays -1.
					try {
						versionLocal = languagesDbVersions
								.get(code.toUpperCase());
					} catch (NullPointerException e) {
						LoggerProvider.getLogger().error(
								aRequestName,
								"Languages table in DB doesn't contain language "
										+ code + ": " + e.getMessage());
					}
				}

				if (versionLocal == -1) {
					versionLocal = json.getLong("version_updated");
				}

				AdManager.getDatabase().saveLanguage(code,
						json.getInt("status"), json.getString("name"),
						json.getString("native_name"),
						json.getLong("version_updated"), versionLocal,
						json.getString("url"));
			}
		} catch (JSONException e) {
			AppLog.logError("GetLanguagesHandler", e);
			result = false;
		}
		AppRightApi
				.addMarker(app
						.getResources()
						.getString(
								AppResources.StringResourceIds.syrotor_appright_marker_json_request_end)
						+ " GetLanguagesHandler");
		return result;
	}
}
