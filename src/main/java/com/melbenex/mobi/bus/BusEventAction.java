package com.melbenex.mobi.bus;

public class BusEventAction  {

    private String action;

    public BusEventAction(String aAction) {
        action = aAction;
    }

    public String getAction() {
        return action;
    }

}
