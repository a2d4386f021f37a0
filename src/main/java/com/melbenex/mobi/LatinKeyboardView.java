/*
 * reloadKeys only invalidates, so the view is drawn again on the next frame with its current
 * background.
 */
package com.melbenex.mobi;

import android.content.Context;
import android.view.View;

/**
 * The keyboard's view: it draws the theme's keys again when asked.
 */
public class LatinKeyboardView extends View {

    public LatinKeyboardView(Context context) {
        super(context);
    }

    public void reloadKeys() {
        invalidate();
    }
}
