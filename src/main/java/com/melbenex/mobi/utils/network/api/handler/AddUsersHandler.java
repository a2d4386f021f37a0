/*
 * Handles the reply to an add-user request. A referrer id, when present, is logged and stored in
 * cached preferences, and then a sticky add-user event reports the outcome to subscribers. On a
 * JSON error the event carries false and the exception message, and the method returns false;
 * otherwise it returns true.
 */
package com.melbenex.mobi.utils.network.api.handler;

import com.sdk.api.AppRightApi;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventAddUser;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.network.api.params.AddUserParams;
import com.melbenex.mobi.utils.network.base.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUsersHandler implements ResponseHandler<AddUserParams> {

    @Override
    public boolean handleResponse(JSONObject aJson, AddUserParams params, String requestName) {
        boolean result = true;
        try {
            // isNull is true both for an absent key and for JSON null, so a reply without a
            // referrer still counts as success.
            if (!aJson.isNull("referrer_id")) {
                KiboApp.getInstance();
                String referrerId = aJson.getString("referrer_id");
                LoggerProvider.getLogger().info(requestName, "Referrer Id: " + referrerId);
                CachedPreferences.INSTANCE.getEditor()
                    .putString("kibo_my_referrer_id", referrerId);
            }
            // Posted sticky, so a subscriber that registers later still receives the latest
            // outcome.
            Bus.getInstance().postSticky(new BusEventAddUser(true, ""));
        } catch (JSONException e) {
            result = false;
            // The failure event is posted sticky on the default greenrobot EventBus instance.
            de.greenrobot.event.EventBus.getDefault().postSticky(new BusEventAddUser(false, e.getMessage()));
            AppLog.logException("AddUsersHandler", e);
        }

        // Added on both paths, after the outcome event.
        AppRightApi.addMarker(KiboApp.getInstance().getResources().getString(AppResources.StringResourceIds.syrotor_appright_marker_json_request_end) + " AddUsersHandler");
        return result;
    }
}
