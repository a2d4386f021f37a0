/*
 * A single scaling mode constant, SCALE, with no data.
 */
package com.melbenex.mobi.utils;

public enum ScaleMode {
	SCALE
}
