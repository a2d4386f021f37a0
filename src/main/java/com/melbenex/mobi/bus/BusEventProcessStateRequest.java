/*
 * A serializable event holding the ProcessType it is given at construction; its class marks it as
 * a request.
 */
package com.melbenex.mobi.bus;

import com.melbenex.mobi.core.ProcessType;

import java.io.Serializable;

public class BusEventProcessStateRequest implements Serializable {
	private ProcessType processType;

	public BusEventProcessStateRequest(ProcessType aProcessType) {
		processType = aProcessType;
	}
}
