package com.melbenex.mobi.gesture;

import com.melrizo.textinput.CoordPair;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the points of a swipe stroke (of the first pointer), with the time of each since the stroke
 * began.
 */
public class GestureTracker {
    /**
     * Told each time the stroke gains a point.
     */
    public interface Callback {
        Callback DEFAULT = new Callback() {
            @Override
            public void onPathChanged(GestureTracker tracker) {
            }
        };

        void onPathChanged(GestureTracker tracker);
    }

    private final SwipeDefaults.SwipeType type;
    private final Callback callback;
    private final List<CoordPair> points = new ArrayList<>();
    private final List<Integer> times = new ArrayList<>();
    private long downTime;

    public GestureTracker(int pointerId, SwipeDefaults.SwipeType type, Callback callback) {
        this.type = type;
        this.callback = callback;
    }

    public void onDown(int x, int y, long eventTime, long downTime, int elapsedMs) {
        reset();
        this.downTime = downTime;
        add(x, y, (int) (eventTime - downTime) + elapsedMs);
    }

    public void onMove(int x, int y, int elapsedMs, boolean moveFlag) {
        if (!points.isEmpty()) {
            CoordPair last = points.get(points.size() - 1);
            if (Math.hypot(x - last.getX(), y - last.getY()) < type.minDistance) {
                return;
            }
        }
        add(x, y, elapsedMs);
    }

    private void add(int x, int y, int elapsedMs) {
        points.add(new CoordPair(x, y));
        times.add(elapsedMs);
        callback.onPathChanged(this);
    }

    public int getPathCount() {
        return points.size();
    }

    public CoordPair[] getPoints() {
        return points.toArray(new CoordPair[0]);
    }

    public void reset() {
        points.clear();
        times.clear();
    }
}
