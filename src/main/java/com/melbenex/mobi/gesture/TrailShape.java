/*
 * Builds the outline of two circles joined by their two outer tangent lines, the tapered segment
 * between two trail points with different radii. buildTangentPath fills and returns one reused
 * Path, keeping the tangent points, arc bounds and angles in fields. fillBounds reads that same
 * Path, so it must follow a build. The returned Path belongs to this object and is overwritten by
 * the next build.
 */
package com.melbenex.mobi.gesture;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public final class TrailShape {
    public float endRadius;
    public float endX;
    public float endY;
    private final RectF endArcBounds = new RectF();
    private final Path outline = new Path();
    private float sweepEnd;
    private float startDegrees;
    public float startRadius;
    public float startX;
    public float startY;
    private final RectF startArcBounds = new RectF();
    private float sweepStart;
    private float tangentX1;
    private float tangentX2;
    private float tangentX3;
    private float tangentX4;
    private float tangentY1;
    private float tangentY2;
    private float tangentY3;
    private float tangentY4;

    public TrailShape(float startX, float startY, float startRadius, float endX, float endY, float endRadius) {
        this.startX = startX;
        this.startY = startY;
        this.startRadius = startRadius;
        this.endX = endX;
        this.endY = endY;
        this.endRadius = endRadius;
    }

    public TrailShape() {
    }

    /**
     * Example: circles at (0,0) and (100,0), both radius 10, give d 100, angle 0 and theta 0, so
     * the tangent points are (0,-10), (0,10), (100,-10) and (100,10), with startDegrees -90,
     * sweepStart -180 and sweepEnd 180.
     */
    public Path buildTangentPath(float x1, float y1, float radius1, float x2, float y2, float radius2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        double d = Math.hypot(dx, dy);
        // Coincident centres have no direction, so no outline is built and null is returned;
        // callers must handle that.
        if (Double.compare(0.0d, d) == 0) {
            return null;
        }
        float angle = (float) Math.atan2(dy, dx);
        // Tilt of the tangent lines caused by the radius difference; |radius2 - radius1| must not
        // exceed the centre distance, or asin returns NaN and every point becomes NaN.
        float theta = (float) Math.asin((radius2 - radius1) / d);
        // 1.5707964 is pi/2: the tangent points lie a right angle, widened by theta, to either
        // side of the centre line.
        float angle1 = angle - (1.5707964f + theta);
        float angle2 = angle + (1.5707964f + theta);
        float cos1 = (float) Math.cos(angle1);
        float sin1 = (float) Math.sin(angle1);
        float cos2 = (float) Math.cos(angle2);
        float sin2 = (float) Math.sin(angle2);
        this.tangentX1 = (radius1 * cos1) + x1;
        this.tangentY1 = (radius1 * sin1) + y1;
        this.tangentX2 = (radius1 * cos2) + x1;
        this.tangentY2 = (radius1 * sin2) + y1;
        this.tangentX3 = (radius2 * cos1) + x2;
        this.tangentY3 = (radius2 * sin1) + y2;
        this.tangentX4 = (radius2 * cos2) + x2;
        this.tangentY4 = (radius2 * sin2) + y2;
        // 57.29578 converts radians to degrees, the unit Path.arcTo expects.
        this.startDegrees = angle1 * 57.29578f;
        float sweepDegrees = (2.0f * theta) * 57.29578f;
        this.sweepStart = -180.0f + sweepDegrees;
        this.sweepEnd = sweepDegrees + 180.0f;
        this.startArcBounds.set(x1, y1, x1, y1);
        this.startArcBounds.inset(-radius1, -radius1);
        this.endArcBounds.set(x2, y2, x2, y2);
        this.endArcBounds.inset(-radius2, -radius2);
        this.outline.rewind();
        this.outline.moveTo(x1, y1);
        this.outline.arcTo(this.startArcBounds, this.startDegrees, this.sweepStart);
        this.outline.moveTo(x2, y2);
        this.outline.arcTo(this.endArcBounds, this.startDegrees, this.sweepEnd);
        this.outline.moveTo(this.tangentX1, this.tangentY1);
        this.outline.lineTo(x1, y1);
        this.outline.lineTo(this.tangentX2, this.tangentY2);
        this.outline.lineTo(this.tangentX4, this.tangentY4);
        this.outline.lineTo(x2, y2);
        this.outline.lineTo(this.tangentX3, this.tangentY3);
        this.outline.close();
        return this.outline;
    }

    public void fillBounds(Rect rect) {
        // Reuses startArcBounds as scratch space, overwriting the start arc's bounds, then rounds
        // outward so the integer rect fully covers the outline.
        this.outline.computeBounds(this.startArcBounds, true);
        this.startArcBounds.roundOut(rect);
    }
}
