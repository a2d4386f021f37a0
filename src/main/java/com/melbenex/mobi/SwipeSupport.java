/*
 * Holds only SwipeTarget, whose attach hands an implementer the SwipeGestureHandler.
 */
package com.melbenex.mobi;

import com.melbenex.mobi.gesture.SwipeGestureHandler;

/**
 * The keyboard's side of swipe typing.
 */
public final class SwipeSupport {
    /**
     * Takes the swipe handler's stroke as it grows and when it ends.
     */
    public interface SwipeTarget {
        void attach(SwipeGestureHandler handler);
    }
}
