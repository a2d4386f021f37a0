package com.melbenex.mobi.bus;

import com.melbenex.mobi.core.ProcessType;

import java.io.Serializable;

public class BusEventData implements Serializable {

    private ProcessType data;

    public BusEventData(ProcessType aData) {
        data = aData;
    }

    public ProcessType getData() {
        return data;
    }

}
