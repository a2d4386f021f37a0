/*
 * Adds a two-step blink to the widget provider: each "animateWidget" broadcast flips animationStep
 * between 0 and 1 and rebuilds all of this class's widgets, showing the marker on step 0 and
 * hiding it on step 1. The animation alarm is first armed when the widget is enabled.
 */
package com.melbenex.mobi;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.melbenex.mobi.services.KiboWidgetService43;

/**
 * The 4x3 widget: the same as KiboWidgetProvider, with an animated marker that the "animateWidget"
 * action moves on one step.
 */
public class KiboWidgetProvider43 extends KiboWidgetProvider {
    public static final String ACTION_ANIMATE = "animateWidget";
    /**
     * Static and not stored, so it starts at 0, with the marker visible, whenever the process
     * starts.
     */
    private static int animationStep;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        WidgetAlarmScheduler.scheduleAnimation(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_ANIMATE.equals(intent.getAction())) {
            animationStep = (animationStep + 1) % 2;
            updateAll(context);
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    protected Class<? extends Service> getServiceClass() {
        return KiboWidgetService43.class;
    }

    @Override
    protected RemoteViews buildViews(Context context, int appWidgetId) {
        RemoteViews views = super.buildViews(context, appWidgetId);
        views.setViewVisibility(AppResources.ViewIds.imgWidgetAnimation, animationStep == 0 ? View.VISIBLE : View.INVISIBLE);
        return views;
    }

}
