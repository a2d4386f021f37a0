/*
 * Callback with one no-argument method, called when a change is observed.
 */
package com.melbenex.mobi.utils;

public abstract interface ChangeListener
{
    public abstract void onChanged();
}
