/*
 * Resource kinds whose toString gives a lowercase label; for example, DRAWABLE prints "drawable".
 */
package com.melbenex.mobi.utils;

public enum ResourceType {
    JSON("json"),
    DRAWABLE("drawable"),
    FONT("font"),
    OTHER("other");

    private final String value;

    private ResourceType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
