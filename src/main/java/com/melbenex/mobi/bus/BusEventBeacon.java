package com.melbenex.mobi.bus;

import java.io.Serializable;

public class BusEventBeacon implements Serializable {
}
