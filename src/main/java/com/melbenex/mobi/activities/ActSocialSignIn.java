/*
 * Fills the whole screen with a fixed "Not signed in" text view. It reads no intent extras and
 * keeps no state of its own.
 */
package com.melbenex.mobi.activities;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the social sign-in screen: the sign-in services cannot be had, so it shows that
 * the user is not signed in.
 */
public class ActSocialSignIn extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView state = new TextView(this);
        state.setText("Not signed in");
        setContentView(state);
    }
}
