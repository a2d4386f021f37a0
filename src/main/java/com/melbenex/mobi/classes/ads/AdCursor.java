/*
 * Callers keep calling next until they get the item with priority -1.
 */
package com.melbenex.mobi.classes.ads;

/**
 * Hands out ads in priority order; an item with priority -1 ends the run.
 */
public interface AdCursor {
    PrioritizedItem<AdItem> next();
}
