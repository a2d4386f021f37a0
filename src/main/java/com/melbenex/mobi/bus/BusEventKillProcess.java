/*
 * A serializable event naming the target process by the ProcessType it is given at construction,
 * which receivers read back through the getter.
 */
package com.melbenex.mobi.bus;

import com.melbenex.mobi.core.ProcessType;

import java.io.Serializable;

public class BusEventKillProcess implements Serializable {

	private ProcessType processType;

	public BusEventKillProcess(ProcessType aProcessType) {
		processType = aProcessType;
	}

	public ProcessType getProcessType() {
		return processType;
	}

}
