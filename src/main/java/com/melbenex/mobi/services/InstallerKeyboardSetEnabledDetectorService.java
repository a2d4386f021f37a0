/*
 * Watches in the background for the keyboard to become enabled, and opens the install screen once
 * it is. startWatching starts the service unless the SDK level is excluded. onCreate records a
 * start time and launches KeyboardWaitTask. On a worker thread the task checks
 * AppUtils.isKeyboardEnabled every 300 ms for up to five minutes. Back on the main thread,
 * onPostExecute checks again, starts ActInstallManager with a "keyboard_enabled" extra if the
 * keyboard is on, and in every case stops the service.
 */
package com.melbenex.mobi.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import com.melbenex.mobi.activities.ActInstallManager;
import com.melbenex.mobi.utils.AppUtils;

public class InstallerKeyboardSetEnabledDetectorService extends Service {


    Context context;
    /**
     * Volatile because onCreate writes it on the main thread and the wait task reads it on a
     * background thread.
     */
    private volatile long startTime;

    private static Intent createIntent(Context context) {
        return new Intent(context, InstallerKeyboardSetEnabledDetectorService.class);
    }

    /**
     * On an excluded SDK level nothing is started, so no polling happens and the install screen is
     * never opened from here.
     */
    public static void startWatching(Context context) {
        if (isSdkSupported(Build.VERSION.SDK_INT)) {
            context.startService(createIntent(context));
        }
    }

    /**
     * Returns false only for the two Gingerbread codes; every other level counts as supported,
     * including levels below Gingerbread.
     */
    public static boolean isSdkSupported(int releaseVersion) {
        return (releaseVersion != Build.VERSION_CODES.GINGERBREAD) && (releaseVersion != Build.VERSION_CODES.GINGERBREAD_MR1);
    }


    /* (non-Javadoc)
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only ever started, never bound, so no binder is offered.
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.context = getApplicationContext();
        // The five-minute limit is measured from this moment, so time spent waiting for the task's
        // thread to start counts against it.
        startTime = System.currentTimeMillis();
        // The polling loop sleeps, so it runs off the main thread; the result is handled back on
        // the main thread.
        new KeyboardWaitTask().execute();
    }

    private final class KeyboardWaitTask
            extends AsyncTask<Void, Void, Void> {

        /**
         * Polls every 300ms until the keyboard is enabled, giving up after five minutes.
         */
        private void waitUntilKeyboardEnabled(Context context) {
            while (!AppUtils.isKeyboardEnabled(context)) {
                // An interrupt ends polling early, just as the timeout does; onPostExecute then
                // decides from a fresh check.
                try {
                    Thread.sleep(300);
                    // Elapsed time is checked only after each sleep, so the last sleep can run
                    // just past 300000 ms. For example, 299800 ms before a sleep becomes about
                    // 300100 ms after it, and the loop breaks.
                    long timePassed = System.currentTimeMillis() - startTime;
                    if (timePassed < 300000) {
                        continue;
                    }
                    break;
                } catch (InterruptedException e) {
                    // Ignore this exception
                    break;
                }
            }
        }

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
         */
        @Override
        protected Void doInBackground(Void... params) {
            waitUntilKeyboardEnabled(context);
            return null;
        }

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Void aResult) {
            // Checks again rather than trusting why the loop ended, because the loop also exits on
            // timeout or interrupt with the keyboard still disabled.
            if (AppUtils.isKeyboardEnabled(context)) {
                Intent installerIntent = new Intent(context, ActInstallManager.class);
                // Required because the activity is started from a service context, which has no
                // task of its own.
                installerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installerIntent.putExtra("keyboard_enabled", true);
                context.startActivity(installerIntent);
            }
            // Runs whether or not the keyboard was enabled. A later startWatching creates a fresh
            // service with a new start time.
            stopSelf();
        }
    }
}
