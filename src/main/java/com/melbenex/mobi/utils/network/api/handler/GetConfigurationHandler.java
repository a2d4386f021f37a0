/*
 * Applies a configuration reply in a fixed order: the next-update value, a geo code, the product
 * records, a theme change, a language-pack request, flavor settings, a configuration refresh and
 * update, GCM init, a container refresh and an optional widget ad URL. All steps share one try
 * block. A JSONException therefore stops at the failing step and leaves every earlier step
 * applied. The method returns true only when all steps ran, and the request-end marker is added on
 * both paths.
 */
package com.melbenex.mobi.utils.network.api.handler;

import com.sdk.api.AppRightApi;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventProductsChange;
import com.melbenex.mobi.classes.model.ProductRecord;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.gtm.ContainerState;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.flavor.FlavorConfig;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.AppUtils;
import com.melbenex.mobi.utils.ThemeSwitcher;
import com.melbenex.mobi.utils.network.api.params.GetConfigurationParams;
import com.melbenex.mobi.utils.network.base.ResponseHandler;
import com.melbenex.mobi.utils.network.language.GetLanguagesRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetConfigurationHandler implements ResponseHandler<GetConfigurationParams> {

    @Override
    public boolean handleResponse(JSONObject aJson, GetConfigurationParams aParams, String requestName) {
        boolean result = false;
        String sNextUpdate;
        String sGeo;

        KiboApp kiboApp = KiboApp.getInstance();

        try {
            sNextUpdate = null;

            if (!aJson.isNull("next_update")) {
                sNextUpdate = aJson.getString("next_update");
            }

            // A missing or null "next_update" falls back to the string "1440"; the value is passed
            // on as text, and AppUtils.setNextUpdate decides how it is read.
            AppUtils.setNextUpdate(kiboApp, (sNextUpdate == null ? "1440" : sNextUpdate));


            sGeo = null;

            // Only a two-letter country code is accepted
            if (!aJson.isNull("geo") && aJson.getString("geo").length() == 2) {
                sGeo = aJson.getString("geo");
            }
            // Example: "geo":"US" stores "US", while "USA", an empty string, null or a missing key
            // store "geo_invalid", so the preference is always written with some value.
            sGeo = (sGeo == null ? "geo_invalid" : sGeo);
            CachedPreferences.INSTANCE.getEditor().putString("user_geo_location_code", sGeo);

            // Required: getJSONArray throws when "products" is missing, which ends the handler
            // before the theme, language, flavor and GCM steps.
            JSONArray arrProds = aJson.getJSONArray("products");

            for (int i = 0, iLen = arrProds.length(); i < iLen; i++) {
                JSONObject obj = arrProds.getJSONObject(i);

                // Each product needs an "id"; the full product object is handed to ProductRecord
                // along with it.
                String sProductId = obj.getString("id");
                ProductRecord prdRecord = new ProductRecord(sProductId, obj);
                AdManager.getInstance().saveProductRecord(prdRecord);
            }

            // Checked after the products are saved. On a change, the theme name is stored both as
            // the reload marker and as the banner status, and it travels in a sticky
            // products-change event.
            if (ThemeSwitcher.hasThemeChanged(kiboApp)) {
                String themeName = ThemeSwitcher.getSelectedThemeName();
                CachedPreferences.INSTANCE.getEditor().putString("perform_theme_reload_on_next_load",
                    themeName);
                CachedPreferences.INSTANCE.getEditor().putString("banner_configuration_status", themeName);
                Bus.getInstance().postSticky(new BusEventProductsChange(themeName));
            }


            GetLanguagesRequest getLangs = new GetLanguagesRequest(
                kiboApp.getLanguagePackFormat(), kiboApp.getPackageName());
            // The send's result is not checked and does not affect this handler's return value.
            getLangs.send();

            // FlavorConfig receives the whole reply; the configuration refresh and update run
            // after it.
            FlavorConfig.apply(aJson);
            AppUtils.refreshConfiguration();

            AppUtils.updateConfiguration(kiboApp);
            KiboApp.getInstance().initGcm();

            // When no container holder is set, the refresh is skipped.
            if (ContainerState.getContainerHolder() != null) {
                ContainerState.getContainerHolder().refresh();
            }

            String widgetAdUrl;
            // An absent or null "widgetAdUrl" leaves any previously stored URL unchanged.
            if (!aJson.isNull("widgetAdUrl")) {
                widgetAdUrl = aJson.getString("widgetAdUrl");
                CachedPreferences.INSTANCE.getEditor().putString("widgetAdUrl", widgetAdUrl);
            }

            result = true;
        } catch (JSONException e) {
            LoggerProvider.getLogger().error(requestName, requestName + " -> JSONException " + e.getMessage());
            AppLog.logException("GetConfigurationHandler", e);
        }

        AppRightApi.addMarker(KiboApp.getInstance().getResources().getString(AppResources.StringResourceIds.syrotor_appright_marker_json_request_end) + " GetConfigurationHandler");
        return result;
    }
}
