package com.melbenex.mobi.bus;

public class BusEventTextMessage extends BusEventMessage {

    public BusEventTextMessage(String aMsg) {
        super(aMsg);
    }
}
