package com.melbenex.mobi.bus;

import java.io.Serializable;

/**
 * Simple message event, also used as a base class
 */
public class BusEventMessage implements Serializable {

    private String message;

    public BusEventMessage(String aMsg) {
        message = aMsg;
    }

    public String getMessage() {
        return message;
    }
}
