/*
 * Collects the points of one stroke. onDown() clears the list and stores the first point. onMove()
 * appends a point only when it lies at least the swipe type's minDistance from the last stored
 * point. GestureTrailsPreview reads the points through getPoints().
 */
package com.melbenex.mobi.gesture;

import com.melrizo.textinput.CoordPair;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the points of a swipe stroke (of the first pointer).
 */
public class GestureTracker {
    /**
     * What the handler hands the tracker to hear of the stroke; only the no-op is ever given.
     */
    public interface Callback {
        Callback DEFAULT = new Callback() {
        };
    }

    private final SwipeDefaults.SwipeType type;
    private final List<CoordPair> points = new ArrayList<>();

    public GestureTracker(int pointerId, SwipeDefaults.SwipeType type, Callback callback) {
        this.type = type;
    }

    public void onDown(int x, int y, long eventTime, long downTime, int elapsedMs) {
        // Each touch-down starts a new stroke, so points from the previous one never join it.
        reset();
        points.add(new CoordPair(x, y));
    }

    public void onMove(int x, int y, int elapsedMs, boolean moveFlag) {
        if (!points.isEmpty()) {
            CoordPair last = points.get(points.size() - 1);
            // Compared with the last point kept, not the last point seen. With minDistance 1, a
            // move from (10,10) to (10,10) is dropped, and a move to (11,10) is kept because 1 is
            // not below 1.
            if (Math.hypot(x - last.getX(), y - last.getY()) < type.minDistance) {
                return;
            }
        }
        points.add(new CoordPair(x, y));
    }

    public int getPathCount() {
        return points.size();
    }

    public CoordPair[] getPoints() {
        // Returns a new array on every call, so the caller can keep it while the stroke grows.
        return points.toArray(new CoordPair[0]);
    }

    public void reset() {
        points.clear();
    }
}
