package com.melbenex.mobi;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.bumptech.glide.Glide;
import com.melbenex.mobi.analytics.AnalyticsManager;
import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.classes.source.SourceList;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.ProcessType;
import com.melbenex.mobi.core.TextInputProvider;
import com.melrizo.textinput.TextInputAPI;
import com.sdk.api.ReflectionBridge;
import com.sdk.loader.DexLoader;
import com.melbenex.mobi.utils.AlarmScheduler;
import com.melbenex.mobi.utils.AlarmScheduler2;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

/**
 * Plays the host's part for a test: names the OS process that KiboApp starts in, and, since one
 * JVM runs every test, drops the process-wide singletons that a previous test's process left, as a
 * new process would start without them. Test classes use @LazyApplication(LazyLoad.ON) so that the
 * app is created here.
 */
public final class TestProcess {

    public static final String DEVICE_ID = "0123456789abcdef";

    public static KiboApp start(ProcessType type) {
        // The previous test's process ends here: a response handler that its executor still runs
        // must not write into this process's settings.
        KiboApp previous = KiboApp.getInstance();
        if (previous != null) {
            previous.getExecutor().shutdownNow();
            try {
                previous.getExecutor().awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, DEVICE_ID);
        reset(Bus.class, "instance", null);
        reset(Bus.class, "action", ".bus.provider.broadcast");
        reset(EventBus.class, "defaultInstance", null);
        reset(AnalyticsManager.class, "instance", null);
        reset(AnalyticsManager.class, "googleTracker", null);
        reset(ReflectionBridge.class, "instance", null);
        reset(DexLoader.class, "dexClassLoader", null);
        reset(Glide.class, "glide", null);
        // A new process has its own queue for AsyncTask.execute(). Between tests Robolectric drops the
        // QueuedWork that a background SharedPreferences commit may be waiting for, and a task left
        // waiting so must not hold back the next process's tasks.
        reset(AsyncTask.class, "sDefaultExecutor", newInstance(nested(AsyncTask.class, "SerialExecutor")));
        ActivityManager am = Shadow.newInstanceOf(ActivityManager.class);
        // No type names the main process, whose name has no suffix.
        String name = "com.melbenex.mobi" + (type == null ? "" : ":" + type.name().toLowerCase());
        Shadows.shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(name, Process.myPid(), null)));
        KiboApp app = (KiboApp) RuntimeEnvironment.getApplication();
        reset(AlarmScheduler.class, "instance", newInstance(AlarmScheduler.class));
        reset(AlarmScheduler2.class, "instance", newInstance(AlarmScheduler2.class));
        reset(nested(SourceList.class, "SourceListHolder"), "instance", newInstance(SourceList.class));
        return app;
    }

    /**
     * Builds the text-input engine again from this process's settings, as a new process would on
     * its first use.
     */
    public static TextInputAPI restartEngine() {
        try {
            Method create = TextInputProvider.class.getDeclaredMethod("createTextInputApi");
            create.setAccessible(true);
            Class<?> holder = Class.forName(TextInputProvider.class.getName() + "$TextInputHolder");
            reset(holder, "instance", create.invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return TextInputProvider.getTextInputApi();
    }

    /** Runs what the process's main thread has queued (bus broadcasts, responses, callbacks). */
    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The alarm that this process set for the receiver, or null.
     */
    public static ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf(manager).getScheduledAlarms()) {
            Intent intent = Shadows.shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        return null;
    }

    private static void reset(Class<?> owner, String field, Object value) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> nested(Class<?> owner, String name) {
        try {
            return Class.forName(owner.getName() + "$" + name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
