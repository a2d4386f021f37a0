/*
 * Callback contract for code that wants to hear that observed content changed, with no detail on
 * what changed.
 */
package com.melbenex.mobi.utils;

public interface ContentChangeListener {

	public void onContentChanged ();
}
