/*
 * Returns null when the accounts hold no e-mail. Otherwise the body carries the device id, os,
 * every e-mail as an array and the selected e-mail.
 */
package com.melbenex.mobi.utils.network.api.params;

import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.DeviceProperties;
import com.melbenex.mobi.utils.EmailAccounts;
import com.melbenex.mobi.utils.network.base.RequestParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The e-mail accounts of the device; no body when it has none.
 */
public class AddUserDetailsParams implements RequestParams {
    private final EmailAccounts accounts;

    public AddUserDetailsParams(EmailAccounts aAccounts) {
        accounts = aAccounts;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            // The check sits inside the try, but it returns null before any member is put.
            if (accounts.getAccountEmails().isEmpty()) {
                return null;
            }
            result.put("device_id", DeviceProperties.getAndroidId(KiboApp.getInstance()));
            result.put("os", "android");
            result.put("emails", new JSONArray(accounts.getAccountEmails()));
            // org.json's put drops the key when the value is null, so the body has no
            // "selected_email" when none is selected.
            result.put("selected_email", accounts.getSelectedEmail());
        } catch (JSONException e) {
            AppLog.logError("AddUserDetailsParams", e);
        }
        return result;
    }
}
