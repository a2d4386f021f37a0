/*
 * A serializable event naming, by the ProcessType fixed at construction, which process the theme
 * switch concerns.
 */
package com.melbenex.mobi.bus;

import com.melbenex.mobi.core.ProcessType;

import java.io.Serializable;

public class BusEventSwitchTheme implements Serializable {

    private ProcessType processType;

    public BusEventSwitchTheme(ProcessType aProcessType) {
        processType = aProcessType;
    }

    public ProcessType getProcessType() {
        return processType;
    }

}
