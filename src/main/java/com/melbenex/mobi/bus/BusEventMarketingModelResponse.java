package com.melbenex.mobi.bus;

public class BusEventMarketingModelResponse{

    public BusEventMarketingModelResponse() {
    }
}
