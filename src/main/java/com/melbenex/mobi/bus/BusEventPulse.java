package com.melbenex.mobi.bus;

public class BusEventPulse {

    public BusEventPulse() {
    }
}
