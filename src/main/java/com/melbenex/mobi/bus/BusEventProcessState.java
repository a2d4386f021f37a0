/*
 * A serializable event that pairs a ProcessType with its ProcessState. Both are fixed at
 * construction and read back through getters, and the constructor does not check either for null.
 */
package com.melbenex.mobi.bus;

import com.melbenex.mobi.state.ProcessState;
import com.melbenex.mobi.core.ProcessType;

import java.io.Serializable;

public class BusEventProcessState implements Serializable {

    private ProcessType processType;
    private ProcessState state;

    public BusEventProcessState(ProcessType aProcessType, ProcessState aState) {
        processType = aProcessType;
        state = aState;
    }

    public ProcessType getProcessType() {
        return processType;
    }

    public ProcessState getState() {
        return state;
    }

}
