/*
 * Measures how far a position has moved since the last change of direction, in pixels or
 * millimetres.
 */
package com.melbenex.mobi.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DistanceTracker {

    private int anchorPosition = 0;
    private int currentPosition = 0;

    private boolean tracking = false;

    public void reset() {
        currentPosition = 0;
        anchorPosition = currentPosition;
        tracking = false;
    }

    public void start(int position) {
        reset();
        updatePosition(position);
    }

    /**
     * The first call after reset only sets the anchor, and the next call fixes the direction.
     * After that, a step whose sign is opposite to the movement since the anchor moves the anchor
     * to the turning point. Example from start(100): updates of 150 then 170 give distance 70; a
     * following 160 moves the anchor to 170, giving 10. A step of zero keeps the anchor.
     */
    public void updatePosition(int newPosition) {
        if (tracking) {
            if (anchorPosition == currentPosition) {
                currentPosition = newPosition;
                return;
            }
            int sign1 = currentPosition - anchorPosition;
            int sign2 = newPosition - currentPosition;
            int multi = sign1 * sign2;
            if (multi < 0) {
                anchorPosition = currentPosition;
            }
            currentPosition = newPosition;

        } else {
            currentPosition = newPosition;
            anchorPosition = currentPosition;
            tracking = true;
        }
    }

    public int getDistance() {
        return Math.abs(currentPosition - anchorPosition);
    }

    public double getDistanceInMm(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float xdpi = dm.xdpi;
        // Pixels divided by horizontal dots per inch give inches, and times 25.4 give millimetres:
        // 160 px at an xdpi of 320 is 12.7 mm.
        return getDistance() / xdpi * 25.4f;
    }
}
