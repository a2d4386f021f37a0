package com.melbenex.mobi.classes.MarketingModel;

import android.util.Log;

import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.config.DefaultConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class MarketingModelUtils {

    /* Actions & Methods for setting schedule WaitingForWifi actions */
    public static final String FIRE_GET_MARKETING_MODEL = "fire_get_marketing_model";
    public static final String FIRE_UPLOAD_MARKETING_MODEL = "fire_upload_marketing_model";
    public static final String FIRE_DOWNLOAD_MARKETING_MODEL = "fire_download_marketing_model";

    /* Actions for setSchedule() and cancelSchedule() */
    public static final String FIRE_SCHEDULE_GET_MARKETING_MODEL = "fire_schedule_get_marketing_model";
    public static final String FIRE_SCHEDULE_UPLOAD_MARKETING_MODEL = "fire_schedule_upload_marketing_model";

    public static long getRetryInterval(final String action) {
        long retryInterval = 0;
        final CachedPreferences prefs = CachedPreferences.INSTANCE;
        switch (action) {
            case MarketingModelUtils.FIRE_GET_MARKETING_MODEL:
                retryInterval = prefs.getLong("minsTimeIntervalRetryGetMarketingModel", 1L);
                break;
            case MarketingModelUtils.FIRE_UPLOAD_MARKETING_MODEL:
                retryInterval = prefs.getLong("minsTimeIntervalRetryUploadMarketingModel", 1L);
                break;
            case FIRE_SCHEDULE_GET_MARKETING_MODEL:
                retryInterval = prefs.getLong("minsTimeIntervalRetryScheduleGetMarketingModel", 1L);
                break;
            case FIRE_SCHEDULE_UPLOAD_MARKETING_MODEL:
                retryInterval = prefs.getLong("minsTimeIntervalRetryScheduleUploadMarketingModel", 1L);
                break;
        }

        return retryInterval;
    }

    public static String getScheduleAction(final String action) {
        String schedule = "";
        switch (action) {
            case FIRE_GET_MARKETING_MODEL:
                schedule = MarketingModelUtils.FIRE_SCHEDULE_GET_MARKETING_MODEL;
                break;
            case FIRE_UPLOAD_MARKETING_MODEL:
                schedule = MarketingModelUtils.FIRE_SCHEDULE_UPLOAD_MARKETING_MODEL;
                break;
            case FIRE_SCHEDULE_GET_MARKETING_MODEL:
                schedule = MarketingModelUtils.FIRE_SCHEDULE_GET_MARKETING_MODEL;
                break;
            case FIRE_SCHEDULE_UPLOAD_MARKETING_MODEL:
                schedule = MarketingModelUtils.FIRE_SCHEDULE_UPLOAD_MARKETING_MODEL;
                break;
            default:
                Log.d("AAA_mm", "getActionSchedule = " + schedule);
                break;
        }

        return schedule;
    }

    public static String getExtrasAction(final String schedule) {
        String action = "";
        switch (schedule) {
            case FIRE_SCHEDULE_GET_MARKETING_MODEL:
                action = MarketingModelUtils.FIRE_GET_MARKETING_MODEL;
                break;
            case FIRE_SCHEDULE_UPLOAD_MARKETING_MODEL:
                action = MarketingModelUtils.FIRE_UPLOAD_MARKETING_MODEL;
                break;
            default:
                Log.d("AAA_mm", "getExtrasSchedule = " + action);
                break;
        }

        return action;
    }

    public static void addWaitingForWifiAction(final String action) {
        final CachedPreferences prefs = CachedPreferences.INSTANCE;

        final HashSet<String> waitingActions = new HashSet<>(prefs.getStringSet(
                "pref_actions_marketing_model_waiting_for_network_wifi", DefaultConfig.emptyStringSet));
        waitingActions.add(action);
        prefs.getEditor().putStringSet("pref_actions_marketing_model_waiting_for_network_wifi", waitingActions);
    }

    public static ArrayList<String> splitToList(final String aStr) {
        final String[] strArr = aStr.split(",");
        return new ArrayList<>(Arrays.asList(strArr));
    }

}
