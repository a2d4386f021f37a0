/*
 * Tracks connectivity changes. On each broadcast it reads the active network. On a connected Wi-Fi
 * network it replays the marketing-model and user-model actions queued in preferences, then
 * empties both queues. It then posts the connected state on the Bus and, when connected on any
 * network type, starts a network sync.
 */
package com.melbenex.mobi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventConnectivityChanged;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.config.DefaultConfig;
import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.sync.NetworkSyncHelper;
import com.melbenex.mobi.utils.AppUtils;

import java.util.HashSet;

public class NetworkConnectivityChangeReceiver extends BroadcastReceiver {

    /**
     * Holds the result of the latest check. When no ConnectivityManager is available it is not
     * recomputed, so the value from an earlier call on this instance (initially false) is posted.
     */
    private boolean connected;

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // Needs an active network that is both available and connected; a null active network
            // counts as disconnected.
            connected = null != networkInfo &&
                    networkInfo.isAvailable() &&
                    networkInfo.isConnected();

            // Queued uploads are flushed only on Wi-Fi, marketing models before user models.
            if (connected && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

                retryMarketingModelsOnWifi();

                uploadUserModelsOnWifi();
            }
        }
        Bus.getInstance().post(new BusEventConnectivityChanged(connected));

        if (connected) {
            NetworkSyncHelper.sync();
        }
    }

    private void uploadUserModelsOnWifi() {
        // Reads the queued user-model actions; an unset key yields the shared empty set, so the
        // loop does nothing.
        HashSet<String> set_action_UserModels_andExtras = (HashSet<String>) CachedPreferences.INSTANCE.getStringSet("pref_actions_user_model_waiting_for_network_wifi", DefaultConfig.emptyStringSet);

        for (String action_userModel_andExtra : set_action_UserModels_andExtras) {

            LoggerProvider.getLogger().log("user_model_uploading", "NetworkConnectivityChangeReceiver: handleUserModel");
            AppUtils.uploadUserModel(action_userModel_andExtra, false);
        }
        // clear waiting actions for user model
        CachedPreferences.INSTANCE.getEditor().putStringSet("pref_actions_user_model_waiting_for_network_wifi", DefaultConfig.emptyStringSet);
    }


    private void retryMarketingModelsOnWifi() {
        // Same read, replay and clear pattern as uploadUserModelsOnWifi, but under a separate key
        // for marketing models.
        HashSet<String> setActions = (HashSet<String>) CachedPreferences.INSTANCE.getStringSet("pref_actions_marketing_model_waiting_for_network_wifi", DefaultConfig.emptyStringSet);

        Log.d("AAA_mm", "retryMarketingModelOnWifi setActions.size() = " + setActions.size()+" : "+setActions.toString());

        for (String action_marketingModel_andExtra : setActions) {
            AppUtils.uploadMarketingModel(action_marketingModel_andExtra, false);
        }
        // clear waiting actions for marketing model
        CachedPreferences.INSTANCE.getEditor().putStringSet("pref_actions_marketing_model_waiting_for_network_wifi", DefaultConfig.emptyStringSet);
    }

}
