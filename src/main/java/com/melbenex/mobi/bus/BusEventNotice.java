package com.melbenex.mobi.bus;

public class BusEventNotice {
	public BusEventNotice() {
	}
}
