package com.melbenex.mobi.bus;

import java.io.Serializable;

public class BusEventMessageWithFlag extends BusEventMessage implements Serializable {

    private boolean enabled = true;

    public BusEventMessageWithFlag(String aMsg) {
        super(aMsg);
    }

    public BusEventMessageWithFlag(String aMsg, boolean aEnabled) {
        super(aMsg);
        enabled = aEnabled;
    }

    public boolean isEnabled(){
        return enabled;
    }
}
