/*
 * Sums the rows' heights into the keyboard height at construction; the width is given. Example:
 * four rows of 144 px give a height of 576 and a rowCount of 4.
 */
package com.melbenex.mobi;

/**
 * A keyboard's size and rows, as the background painter and the swipe handler read them.
 */
public class KeyboardLayout {
    /**
     * One row of keys.
     */
    public static class KeyRow {
        public int height;

        public KeyRow(int height) {
            this.height = height;
        }
    }

    private final int width;
    private final int height;
    public final int rowCount;
    /**
     * Mutable, unlike the size; LatinIME sets it to half a row's height. The height is fixed at
     * construction, so a later change to a KeyRow's public height is not reflected.
     */
    public float swipeThreshold;

    public KeyboardLayout(int width, KeyRow[] rows, float swipeThreshold) {
        this.width = width;
        int total = 0;
        for (KeyRow row : rows) {
            total += row.height;
        }
        this.height = total;
        this.rowCount = rows.length;
        this.swipeThreshold = swipeThreshold;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
