/*
 * Returns null when the mail is null or empty. Otherwise the body carries the device id, the mail,
 * the caller's os name and the retry count as an int.
 */
package com.melbenex.mobi.utils.network.api.params;

import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.DeviceProperties;
import com.melbenex.mobi.utils.network.base.RequestParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's e-mail; no body when there is none.
 */
public class AddUserParams implements RequestParams {
    private final String mail;
    private final String osName;
    private final int retry;

    public AddUserParams(String aMail, String aOsName, int aRetry) {
        mail = aMail;
        osName = aOsName;
        retry = aRetry;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            // Both null and "" give no body; a blank " " still gets one.
            if (mail == null || mail.isEmpty()) {
                return null;
            }
            result.put("device_id", DeviceProperties.getAndroidId(KiboApp.getInstance()));
            result.put("mail", mail);
            // Unlike the other bodies, the os comes from the caller rather than being fixed to
            // "android".
            result.put("os", osName);
            result.put("retry", retry);
        } catch (JSONException e) {
            AppLog.logError("AddUserParams", e);
        }
        return result;
    }
}
