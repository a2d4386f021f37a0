package com.melbenex.mobi.bus;

/**
 * Notifies that products data changes
 */

public class BusEventProductsChange {
    private String productName;

    public BusEventProductsChange(String aProductName) {
        productName = aProductName;
    }

    @Override
    public String toString() {
        return "BusEventProductsChange{" +
                "mProductName='" + productName + '\'' +
                '}';
    }
}
