package com.melbenex.mobi.bus;

import com.melbenex.mobi.core.ProcessType;

import java.io.Serializable;

public class BusEventItem implements Serializable {

	private ProcessType data;

	public BusEventItem(ProcessType aData) {
		data = aData;
	}

	public ProcessType getData() {
		return data;
	}

}
