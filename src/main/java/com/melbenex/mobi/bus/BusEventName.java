package com.melbenex.mobi.bus;

public class BusEventName {

    private String name;

    public BusEventName(String aData) {
        name = aData;
    }

    public String getName() {
        return name;
    }

}
