package com.melbenex.mobi.bus;

import java.io.Serializable;

public class BusEventTrigger implements Serializable {

    public BusEventTrigger() {
    }
}
