/*
 * Drives the home-screen widget through the AppWidgetProvider callbacks. Enabling starts its
 * service and disabling stops it; each update rebuilds every widget's views and re-arms a one-shot
 * refresh alarm; time-tick and screen-on broadcasts update all widgets of this class. Subclasses
 * change this through getServiceClass, where null means no service, and through buildViews, which
 * they extend. Each widget's list is filled through KiboWidgetServiceForListView, which is given
 * the provider's class name and the widget id.
 */
package com.melbenex.mobi;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.melbenex.mobi.services.KiboWidgetService;
import com.melbenex.mobi.services.KiboWidgetServiceForListView;

import java.text.DateFormat;
import java.util.Date;

/**
 * The home-screen widget: the time and the news list. Its service keeps it registered for the
 * minute tick, which refreshes the time.
 */
public class KiboWidgetProvider extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
        Class<? extends Service> service = getServiceClass();
        if (service != null) {
            context.startService(new Intent(context, service));
        }
    }

    @Override
    public void onDisabled(Context context) {
        Class<? extends Service> service = getServiceClass();
        if (service != null) {
            context.stopService(new Intent(context, service));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Time ticks and screen-on are handled here; every other broadcast, including the
        // framework's update and enable actions, goes to AppWidgetProvider, which calls the
        // callbacks below.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) || Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            updateAll(context);
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            manager.updateAppWidget(id, buildViews(context, id));
        }
        // The alarm is keyed by this class's name, so each provider class keeps one pending
        // refresh, and each update replaces it.
        WidgetAlarmScheduler.scheduleWidgetUpdate(context, getClass().getName());
    }

    protected Class<? extends Service> getServiceClass() {
        return KiboWidgetService.class;
    }

    protected void updateAll(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // getClass() keeps a subclass to its own widgets, because widget ids are listed per
        // provider component.
        onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, getClass())));
    }

    protected RemoteViews buildViews(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), AppResources.LayoutIds.widget_news);
        views.setTextViewText(AppResources.ViewIds.txtWidgetTime, DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date()));
        Intent adapter = new Intent(context, KiboWidgetServiceForListView.class);
        adapter.putExtra("appWidgetProvider", getClass().getName());
        adapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The data URI makes each widget's adapter intent distinct, since extras do not count in
        // intent equality, so each widget gets its own list factory instead of sharing one.
        adapter.setData(Uri.parse(adapter.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(AppResources.ViewIds.lvwWidgetNewsItems, adapter);
        return views;
    }
}
