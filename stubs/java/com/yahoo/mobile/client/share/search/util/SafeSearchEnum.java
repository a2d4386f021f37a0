package com.yahoo.mobile.client.share.search.util;

/** Stand-in for the search SDK's safe-search levels. */
public enum SafeSearchEnum {
    OFF, MODERATE, STRICT
}
