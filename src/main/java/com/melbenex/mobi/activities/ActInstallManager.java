/*
 * Shows one line of text telling whether the keyboard is enabled, read from the boolean extra
 * "keyboard_enabled" of the launching intent.
 */
package com.melbenex.mobi.activities;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The installer's screen: it shows whether the keyboard is enabled, as its intent says.
 */
public class ActInstallManager extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView state = new TextView(this);
        // A missing extra reads as false, so a launch without it shows "Keyboard not enabled".
        boolean enabled = getIntent().getBooleanExtra("keyboard_enabled", false);
        state.setText(enabled ? "Keyboard enabled" : "Keyboard not enabled");
        setContentView(state);
    }
}
