package com.melbenex.mobi.bus;

import java.io.Serializable;

/**
 * Event for communicating a progress status.
 *
 */
public class BusEventProgress implements Serializable {
	public static enum State {
		START, DONE, ERROR
	}

	private final String tag;
	private final State state;

	public BusEventProgress(String aTag, State aState) {
		tag = aTag;
		state = aState;
	}

	public String getTag() {
		return tag;
	}

}
