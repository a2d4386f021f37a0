/*
 * Robolectric tests that drive the app's widget providers, their tick and alarm receivers, the
 * news row factory and the notification receiver inside a feed process. setUp starts that process
 * with TestProcess.start and stores three news items, so every test begins from the same three
 * stories. Broadcasts go through the application, and the results are checked after
 * TestProcess.idle(): widget views are read back from the shadow AppWidgetManager, and the alarms
 * the receivers set are looked up by receiver class with TestProcess.alarmFor.
 */
package com.melbenex.mobi.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melbenex.mobi.AppResources;
import com.melbenex.mobi.KiboWidgetProvider;
import com.melbenex.mobi.KiboWidgetProvider43;
import com.melbenex.mobi.NewsWidgetProvider;
import com.melbenex.mobi.TestProcess;
import com.melbenex.mobi.WidgetListViewFactory;
import com.melbenex.mobi.classes.news.CNews;
import com.melbenex.mobi.classes.news.NewsManager;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.ProcessType;
import com.melbenex.mobi.data.AdManager;
import com.melbenex.mobi.receivers.GetEventsReceiver;
import com.melbenex.mobi.receivers.NotificationReceiver;
import com.melbenex.mobi.receivers.WidgetAlarmManagerAnimationBroadcastReceiver;
import com.melbenex.mobi.receivers.WidgetAlarmManagerBroadcastReceiver;
import com.melbenex.mobi.services.KiboWidgetService43;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WidgetsTest {
    private KiboApp app;
    /**
     * Shadow of the app's AppWidgetManager. createWidget makes a widget for a provider class and
     * layout, and getViewFor returns the view last pushed to that widget id.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = TestProcess.start(ProcessType.FEED);
        widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
        // Stores ids 1 to 3, with last arguments 100, 200 and 300; the row factory test below
        // expects Story 3 at the head of the list.
        for (int i = 1; i <= 3; i++) {
            AdManager.getInstance().insertNews(new CNews(i, "kibo", 1, "Story " + i, "", "", "", i * 100));
        }
    }

    @Test
    public void theWidgetStartsItsServiceAndTheMinuteTickRefreshesIt() {
        int id = widgets.createWidget(KiboWidgetProvider43.class, AppResources.LayoutIds.widget_news);
        new KiboWidgetProvider43().onEnabled(app);
        // onEnabled only asks for the service. Robolectric records the started service without
        // running it, so the test builds and starts it itself.
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(KiboWidgetService43.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(KiboWidgetService43.class, started).create().startCommand(0, 1);
        assertTrue(KiboWidgetService43.isRunning());
        ((TextView) widgets.getViewFor(id).findViewById(AppResources.ViewIds.txtWidgetTime)).setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        TestProcess.idle();
        assertTrue(((TextView) widgets.getViewFor(id).findViewById(AppResources.ViewIds.txtWidgetTime)).getText().length() > 0);
        int before = widgets.getViewFor(id).findViewById(AppResources.ViewIds.imgWidgetAnimation).getVisibility();
        app.sendBroadcast(new Intent(app, WidgetAlarmManagerAnimationBroadcastReceiver.class));
        TestProcess.idle();
        assertTrue(before != widgets.getViewFor(id).findViewById(AppResources.ViewIds.imgWidgetAnimation).getVisibility());
        assertNotNull(TestProcess.alarmFor(WidgetAlarmManagerAnimationBroadcastReceiver.class));
    }

    @Test
    public void theNewsListShowsTheStoredNewsAndItsAlarmRefreshesIt() {
        WidgetListViewFactory rows = new WidgetListViewFactory(app, NewsWidgetProvider.class.getName());
        rows.onCreate();
        assertEquals(3, rows.getCount());
        // apply inflates the RemoteViews with no parent, and the cast requires the row's root view
        // to be a TextView.
        View row = rows.getViewAt(0).apply(app, null);
        assertEquals("Story 3", ((TextView) row).getText().toString());
        AdManager.getInstance().insertNews(new CNews(4, "kibo", 1, "Story 4", "", "", "", 400));
        widgets.createWidget(NewsWidgetProvider.class, AppResources.LayoutIds.widget_news);
        // The appWidgetProvider extra carries the provider's class name. After the refresh, the
        // news manager must also hold the fourth story, both alarms must be set again, and the
        // wake lock the receiver took must be released.
        app.sendBroadcast(new Intent(app, WidgetAlarmManagerBroadcastReceiver.class).putExtra("appWidgetProvider", NewsWidgetProvider.class.getName()));
        TestProcess.idle();
        assertEquals(4, NewsManager.getInstance().getItems().size());
        assertNotNull(TestProcess.alarmFor(GetEventsReceiver.class));
        assertNotNull(TestProcess.alarmFor(WidgetAlarmManagerBroadcastReceiver.class));
        // getLatestWakeLock is null when no lock was ever made, so this line also fails unless the
        // receiver took one.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void theNotificationOfTheIntentIsPosted() {
        Notification notification = new Notification.Builder(app).setContentTitle("New themes").setSmallIcon(android.R.drawable.ic_dialog_info).build();
        // The aId extra becomes the id the notification is posted under, which is why it is read
        // back with getNotification(7).
        app.sendBroadcast(new Intent(app, NotificationReceiver.class).putExtra("aId", 7).putExtra("notification", notification));
        TestProcess.idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("New themes", Shadows.shadowOf(manager).getNotification(7).extras.getString(Notification.EXTRA_TITLE));
    }
}
