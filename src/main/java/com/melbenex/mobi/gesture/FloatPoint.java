/*
 * Mutable pair of float coordinates with public fields, set at construction.
 */
package com.melbenex.mobi.gesture;

public class FloatPoint {
    public float x;
    public float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
