package com.melbenex.mobi.bus;

import java.io.Serializable;

/**
 * Simple text message
 */
public class BusEventText implements Serializable {
	private String text;

	public BusEventText(String aText) {
		text = aText;
	}

	public String getText() {
		return text;
	}
}
