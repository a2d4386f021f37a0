/*
 * An event with no fields; its class alone is the message.
 */
package com.melbenex.mobi.bus;

public class BusEventContainerChanged {

    public BusEventContainerChanged() {
    }
}
