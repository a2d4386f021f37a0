package com.melbenex.mobi.services;

import android.app.IntentService;
import android.content.Intent;

import com.melbenex.mobi.bus.Bus;
import com.melbenex.mobi.bus.BusEventAction;
import com.melbenex.mobi.core.KiboApp;
import com.melbenex.mobi.core.ProcessType;
import com.melbenex.mobi.tasks.RunnableHolder.SerializableRunnable;

/**
 * A convenience runnable service that runs its runnable action and waits for a certain period of time for it to notify
 * and start the next runnable.
 */
public class TimedRunnableService extends IntentService {

    private Object lock = new Object();
    /**
     * Action of the event being waited for. It is guarded by lock and is null when nothing waits.
     */
    private String pendingEventId;

    public TimedRunnableService(String aName) {
        super(aName);
    }

    public TimedRunnableService(){
        this(TimedRunnableService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Bus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getInstance().unregister(this);
    }

    public void onEvent(BusEventAction aEvent) {
        synchronized (lock) {
            if (pendingEventId != null) {
                // Only an event whose action equals the pending id wakes the waiter; all others
                // are ignored.
                if (pendingEventId.equals(aEvent.getAction())) {
                    pendingEventId = null;
                    lock.notifyAll();
                }
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent aIntent) {
        SerializableRunnable runnable = (SerializableRunnable) aIntent.getSerializableExtra("runnable");
        if (runnable != null) {
            // Defaults to 600000 ms, ten minutes. Zero or less runs the runnable without waiting.
            int timeoutMS = aIntent.getIntExtra("timeout", 600000);
            String eventId = aIntent.getStringExtra("event_id");
            synchronized (lock) {
                // Set before the run, so that an event the runnable posts itself is not missed.
                pendingEventId = timeoutMS > 0 ? eventId : null;
            }
            runnable.run();
            if (timeoutMS > 0) {
                synchronized (lock) {
                    // A null event id never matches, so the wait then always lasts the full
                    // timeout. An event that came during the run ends the wait before it begins.
                    try {
                        if (eventId == null || pendingEventId != null) {
                            lock.wait(timeoutMS);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static void startRunnable(SerializableRunnable aRunnable, String aEventId, int aTimeoutMS) {
        KiboApp app = KiboApp.getInstance();
        ProcessType processType = app.getProcessType();
        Intent intent = null;
        // Process types other than these three start no service, and the runnable is not run.
        switch (processType) {
            case KEYBOARD:
                intent = new Intent(app, ReceiverEventHandlerKeyboard.class);
                break;
            case FEED:
                intent = new Intent(app, ReceiverEventHandlerFeed.class);
                break;
            case INSTALL:
                intent = new Intent(app, ReceiverEventHandlerInstall.class);
                break;
            default:
                break;
        }

        if (intent != null) {
            intent.putExtra("runnable", aRunnable);
            intent.putExtra("event_id", aEventId);
            intent.putExtra("timeout", aTimeoutMS);
            app.startService(intent);
        }
    }

}
