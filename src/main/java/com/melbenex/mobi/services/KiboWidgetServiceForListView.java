/*
 * Supplies the factory that builds rows for the widget's list view. The provider name is read from
 * the intent's "appWidgetProvider" extra and passed, with the application instance, to a new
 * WidgetListViewFactory.
 */
package com.melbenex.mobi.services;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import com.melbenex.mobi.WidgetListViewFactory;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.LoggerProvider;

/**
 * Supplies the remote views factory for the widget's list view.
 */
public class KiboWidgetServiceForListView extends RemoteViewsService {
    private final String tag = "KiboWidgetServiceForListView";
    private final String EXTRA_PROVIDER = "appWidgetProvider";

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        LoggerProvider.getLogger().debug(tag, "::onGetViewFactory");
        // Null if the caller did not put the extra on the intent; the value is passed on
        // unchecked.
        String provider = intent.getStringExtra(EXTRA_PROVIDER);
        // Uses the application instance rather than the service, so the factory does not hold on
        // to this service's context.
        Context context = KiboApp.getInstance();
        return (new WidgetListViewFactory(context, provider));
    }

}
