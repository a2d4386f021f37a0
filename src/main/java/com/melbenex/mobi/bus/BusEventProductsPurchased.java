package com.melbenex.mobi.bus;

import com.melbenex.mobi.classes.model.ProductRecord;

/**
 * Event notify about products data changes and contains more info about it
 */
public class BusEventProductsPurchased {
    private ProductRecord product;
    private boolean isPurchasedNow;
    private String name;

    public BusEventProductsPurchased(ProductRecord aProduct, boolean aIsPurchasedNow, String aName) {
        product = aProduct;
        isPurchasedNow = aIsPurchasedNow;
        name = aName;
    }

    @Override
    public String toString() {
        return "BusEventProductsPurchased{" +
                "mProduct=" + product +
                ", mIsPurchasedNow=" + isPurchasedNow +
                '}';
    }
}
