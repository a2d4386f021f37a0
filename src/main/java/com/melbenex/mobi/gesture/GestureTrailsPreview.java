/*
 * Draws the stroke that a GestureTracker holds as a trail. It joins each pair of neighbouring
 * points with a filled TrailShape segment whose radius grows along the stroke, up to half the
 * given width at the newest point.
 */
package com.melbenex.mobi.gesture;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.melrizo.textinput.CoordPair;

/**
 * Draws a swipe stroke as a trail: one tapered segment (TrailShape) between each two points,
 * thinner towards the start.
 */
public class GestureTrailsPreview {
    private final GestureTracker tracker;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TrailShape shape = new TrailShape();
    private final float width;

    public GestureTrailsPreview(GestureTracker tracker, int color, float width) {
        this.tracker = tracker;
        this.width = width;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public void draw(Canvas canvas) {
        // The points are taken once per frame, so one draw works on a consistent set of points.
        CoordPair[] points = tracker.getPoints();
        // Starts at 1 because each segment needs a previous point; with fewer than two points
        // nothing is drawn.
        for (int i = 1; i < points.length; i++) {
            // For example, with 4 points and width 8 the first segment runs from radius 1 to 2 and
            // the last from 3 to 4, which is half the width. The arithmetic is in float because
            // width is a float.
            float r1 = width * i / points.length / 2;
            float r2 = width * (i + 1) / points.length / 2;
            Path path = shape.buildTangentPath(points[i - 1].getX(), points[i - 1].getY(), r1, points[i].getX(), points[i].getY(), r2);
            // A segment for which buildTangentPath returns no path is skipped.
            if (path != null) {
                canvas.drawPath(path, paint);
            }
        }
    }
}
