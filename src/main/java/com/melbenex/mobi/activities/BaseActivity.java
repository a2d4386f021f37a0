/*
 * Screens that extend this class report their start and stop to the KiboApp singleton, so the
 * app-wide visible or hidden state follows whichever screen is in front.
 */
package com.melbenex.mobi.activities;

import android.support.v4.app.FragmentActivity;

import com.melbenex.mobi.core.KiboApp;

/**
 * The app's screens: each tells KiboApp while it is shown, so that the process's visibility is
 * known to the others.
 */
public class BaseActivity extends FragmentActivity {
    @Override
    protected void onStart() {
        super.onStart();
        KiboApp.getInstance().onAppVisible();
    }

    @Override
    protected void onStop() {
        // Reported before super.onStop, the mirror of onStart, which calls super first and reports
        // after.
        KiboApp.getInstance().onAppHidden();
        super.onStop();
    }
}
