/*
 * Keeps one ProcessState for each ProcessType, and keeps it for the life of the map.
 */
package com.melbenex.mobi.state;

import com.melbenex.mobi.core.ProcessType;

import java.util.EnumMap;

/**
 * The last known state of each process type, one ProcessState each.
 */
public class ProcessStateMap {
    private final EnumMap<ProcessType, ProcessState> states = new EnumMap<>(ProcessType.class);

    public ProcessStateMap() {
        // Every type gets an entry up front, so get() returns a state for every non-null type and
        // updates can go through ProcessState.update.
        for (ProcessType type : ProcessType.values()) {
            states.put(type, new ProcessState());
        }
    }

    public ProcessState get(ProcessType type) {
        return states.get(type);
    }
}
