/*
 * Kinds of user interaction with an ad: none, a click, or being shown.
 */
package com.melbenex.mobi.classes.ads;

public enum AdInteraction {
    NONE,
    CLICK,
    SHOWN
}
