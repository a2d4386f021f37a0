package com.melbenex.mobi.bus;

import com.melbenex.mobi.state.Catalog;
import com.melbenex.mobi.core.ProcessType;

import java.io.Serializable;

public class BusEventDataPair implements Serializable {

    private ProcessType data;
    private Catalog catalog;

    public BusEventDataPair(ProcessType aData, Catalog aInfo) {
        data = aData;
        catalog = aInfo;
    }

    public ProcessType getData() {
        return data;
    }

    public Catalog getInfo() {
        return catalog;
    }

}
