/*
 * Holds the swipe sampling types; GestureTracker drops each move that lies closer than the type's
 * minDistance to the last point it kept.
 */
package com.melbenex.mobi.gesture;

/**
 * The swipe recognizer's defaults.
 */
public final class SwipeDefaults {
    /**
     * How a swipe stroke is sampled: DEFAULT keeps every point that moves at least a pixel.
     */
    public enum SwipeType {
        DEFAULT(1);

        public final int minDistance;

        SwipeType(int minDistance) {
            this.minDistance = minDistance;
        }
    }
}
