/*
 * Screen edge for a banner, or NONE when no location is given.
 */
package com.melbenex.mobi.classes.ads;

public enum ScreenPosition {
    TOP, BOTTOM, NONE
}
