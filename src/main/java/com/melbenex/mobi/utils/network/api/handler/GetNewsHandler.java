/*
 * Stores the news in a reply and reports the result. The news widget's list is first told that its
 * data changed. Then the keys of the first "news" element are taken as channel names, and each
 * channel's items are inserted as CNews. Source ids that SourceList does not know are collected,
 * and if there are any, a GetUpdatedSourceRequest is sent for them. After the try, a message event
 * with the news state and whether any insert was new is always posted, followed by the request-end
 * marker.
 */
package com.melbenex.mobi.utils.network.api.handler;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import com.sdk.api.AppRightApi;
import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.NewsWidgetProvider;
import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventMessageWithFlag;
import com.melbenex.mobi.classes.news.CNews;
import com.melbenex.mobi.classes.source.CSource;
import com.melbenex.mobi.classes.source.SourceList;
import com.melbenex.mobi.config.CachedPreferences;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.LoggerProvider;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.utils.AppLog;
import com.melbenex.mobi.utils.SystemUtils;
import com.melbenex.mobi.utils.network.api.GetUpdatedSourceRequest;
import com.melbenex.mobi.utils.network.api.params.GetNewsParams;
import com.melbenex.mobi.utils.network.base.ResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNewsHandler implements ResponseHandler<GetNewsParams> {

    @Override
    public boolean handleResponse(JSONObject aJson, GetNewsParams aParams, String requestName) {
        boolean result = false;

        KiboApp kiboApp = KiboApp.getInstance();
        boolean isNewNews = false;

        try {
            JSONArray jNews;
            CNews aNews;
            JSONObject jNewsItem;
            JSONArray aChannelNews;

            // A missing "news" array throws here, before the widget is notified.
            jNews = aJson.getJSONArray("news");

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(kiboApp);
            // The notification is sent before any item is inserted.
            appWidgetManager.notifyAppWidgetViewDataChanged(
                appWidgetManager.getAppWidgetIds(new ComponentName(
                    kiboApp,
                    NewsWidgetProvider.class.getName())), AppResources.ViewIds.lvwWidgetNewsItems);


            // Only the first element of "news" is read; any further elements are ignored. An empty
            // object has no names, and so no channels.
            JSONArray aChannels = jNews.getJSONObject(0).names();

            // An empty "news" array makes getJSONObject(0) above throw JSONException, so nothing
            // is inserted and the result stays false.
            int iLen = aChannels == null ? 0 : aChannels.length();
            ArrayList<Integer> missingSources = new ArrayList<>();

            for (int i = 0; i < iLen; i++) {
                String keyName = aChannels.get(i).toString();
                aChannelNews = jNews.getJSONObject(0).getJSONArray(keyName);

                for (int j = 0; j < aChannelNews.length(); j++) {
                    jNewsItem = aChannelNews.getJSONObject(j);
                    aNews = new CNews(keyName, jNewsItem);

                    // Once any insert returns an id other than -1, isNewNews becomes true and
                    // stays true; for example, ids -1, 42, -1 give true.
                    long id = AdManager.getInstance().insertNews(aNews);
                    isNewNews |= (id != -1);


                    boolean isSourceFound = false;

                    // A linear scan over every known source, repeated for each news item.
                    for (CSource aSource : SourceList.getInstance()) {
                        if (aNews.getSourceId() == aSource.getId()) {
                            isSourceFound = true;
                            break;
                        }
                    }

                    // Sources unknown locally are requested from the server below
                    if (!isSourceFound) {
                        // Not deduplicated: an unknown source that appears in three items is added
                        // three times.
                        missingSources.add(aNews.getSourceId());
                    }
                }
            }

            result = true;

            // The request map holds the channel id under the key read from the id_channel string
            // resource.
            if (missingSources.size() > 0) {
                HashMap<String, Long> mp = new HashMap<String, Long>();
                mp.put(kiboApp.getString(AppResources.StringResourceIds.id_channel),
                    AdManager.getInstance().getChannelId());

                GetUpdatedSourceRequest prsSrc = new GetUpdatedSourceRequest(mp, missingSources);

                // A failed send turns the result false even though the news was already stored;
                // the fetch time is still saved below.
                if (!prsSrc.send()) {
                    result = false;
                }
            }

            // Skipped on JSONException, so the last fetch time only moves forward after a fully
            // parsed reply.
            CachedPreferences.INSTANCE.getEditor().putLong("prefs_last_get_news_time", System.currentTimeMillis());

        } catch (JSONException e) {
            AppLog.logException("GetNewsHandler", e);
        }

        // Runs after the catch, so an event is posted even when parsing failed partway, and items
        // inserted before the failure still count as new.
        if (isNewNews) {
            LoggerProvider.getLogger().info(requestName, requestName + " -> There are new News Items -> mApp.getArrNews().reload()");
            Bus.getInstance().post(new BusEventMessageWithFlag(SystemUtils.getNewsState(kiboApp)));
        } else {
            Bus.getInstance().post(new BusEventMessageWithFlag(SystemUtils.getNewsState(kiboApp), false));
        }

        AppRightApi.addMarker(KiboApp.getInstance().getResources().getString(AppResources.StringResourceIds.syrotor_appright_marker_json_request_end) + " GetNewsHandler");
        return result;
    }
}
