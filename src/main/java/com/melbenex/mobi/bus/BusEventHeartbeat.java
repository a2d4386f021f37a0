package com.melbenex.mobi.bus;

import java.io.Serializable;

public class BusEventHeartbeat implements Serializable {
	public BusEventHeartbeat() {
	}
}
