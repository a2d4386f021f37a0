/*
 * Two content kinds carrying the numeric codes 0 and 1.
 */
package com.melbenex.mobi.utils;

public enum ContentType {
	IMAGE(0), TEXT(1);
	
	public final int code;

	ContentType(int code) {
		this.code = code;
	}	

	/**
	 * Indexes by declaration order, not by code; here they coincide, so 1 gives TEXT, and a value
	 * outside 0..1 throws ArrayIndexOutOfBoundsException.
	 */
	public static ContentType fromOrdinal(int ordinal) {
        return ContentType.values()[ordinal];
    }
	
}
