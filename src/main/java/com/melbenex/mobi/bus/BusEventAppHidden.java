/*
 * An empty event with no fields; unlike most of its neighbours, it is not Serializable.
 */
package com.melbenex.mobi.bus;

public class BusEventAppHidden {
	public BusEventAppHidden() {
	}
}
