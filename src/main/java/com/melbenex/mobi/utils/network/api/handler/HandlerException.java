package com.melbenex.mobi.utils.network.api.handler;

import com.melbenex.mobi.bus.BusEventMessage;

/**
 * Despite the name, this is a bus message that carries text, not a Throwable.
 */
public class HandlerException extends BusEventMessage {
	
	public HandlerException(final String aMsg) {
		super(aMsg);
	}
}
