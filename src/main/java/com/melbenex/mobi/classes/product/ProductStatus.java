/*
 * Maps the server's status names to constants; any name it does not recognise counts as not
 * purchased.
 */
package com.melbenex.mobi.classes.product;

/**
 * A store product's status as the server names it.
 */
public enum ProductStatus {
    FREE("free"),
    PURCHASED("purchased"),
    NOT_PURCHASED("not_purchased");

    private final String name;

    ProductStatus(String name) {
        this.name = name;
    }

    /**
     * Matches ignoring case, so "FREE" or "Free" gives FREE; an unknown string or null falls
     * through to NOT_PURCHASED.
     */
    public static ProductStatus fromString(String text) {
        for (ProductStatus status : values()) {
            if (status.name.equalsIgnoreCase(text)) {
                return status;
            }
        }
        return NOT_PURCHASED;
    }
}
