package com.melbenex.mobi.state;

import com.melbenex.mobi.core.ProcessType;

import java.util.EnumMap;

/**
 * The last known state of each process type, one Catalog each.
 */
public class ProcessStateMap {
    private final EnumMap<ProcessType, Catalog> states = new EnumMap<>(ProcessType.class);

    public ProcessStateMap() {
        for (ProcessType type : ProcessType.values()) {
            states.put(type, new Catalog());
        }
    }

    public Catalog get(ProcessType type) {
        return states.get(type);
    }
}
