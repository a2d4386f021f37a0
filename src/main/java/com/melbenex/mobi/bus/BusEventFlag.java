package com.melbenex.mobi.bus;

import java.io.Serializable;

public class BusEventFlag implements Serializable {

    private boolean flag;

    public BusEventFlag(boolean aFlag) {
        flag = aFlag;
    }

    public boolean isFlag() {
        return flag;
    }
}
