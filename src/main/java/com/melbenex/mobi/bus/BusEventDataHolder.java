package com.melbenex.mobi.bus;

import com.melbenex.mobi.core.ProcessType;

import java.io.Serializable;

public class BusEventDataHolder implements Serializable {
	private ProcessType data;

	public BusEventDataHolder(ProcessType aData) {
		data = aData;
	}
}
