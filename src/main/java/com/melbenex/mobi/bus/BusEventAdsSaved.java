/*
 * An empty, serializable event; its class alone is the message.
 */
package com.melbenex.mobi.bus;

import java.io.Serializable;

public class BusEventAdsSaved implements Serializable {
}
