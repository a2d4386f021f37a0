package com.melrizo.textinput;

/**
 * A point on the keyboard: a key's centre or a point of a swipe path.
 */
public class CoordPair {
    private final float x;
    private final float y;

    public CoordPair(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
