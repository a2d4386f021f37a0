/*
 * A bus message whose text, the name of the storing process, is passed unchanged to
 * BusEventMessage.
 */
package com.melbenex.mobi.utils.network.api.handler;

import com.melbenex.mobi.bus.BusEventMessage;

/**
 * Posted when sources were stored; the message names the process that stored them.
 */
public class SourcesUpdatedEvent extends BusEventMessage {
	
	public SourcesUpdatedEvent(final String aMsg) {
		super(aMsg);
	}
}
