/*
 * Returning null makes the base provider skip starting and stopping a service on enable and
 * disable.
 */
package com.melbenex.mobi;

import android.app.Service;

/**
 * The news widget: the news list alone, refreshed by its alarm rather than by a service.
 */
public class NewsWidgetProvider extends KiboWidgetProvider {
    @Override
    protected Class<? extends Service> getServiceClass() {
        return null;
    }
}
