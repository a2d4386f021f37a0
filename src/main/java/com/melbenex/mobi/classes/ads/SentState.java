/*
 * Two send states: nothing sent yet, or already sent.
 */
package com.melbenex.mobi.classes.ads;

public enum SentState {
    STATE_NONE, STATE_SENT
}
