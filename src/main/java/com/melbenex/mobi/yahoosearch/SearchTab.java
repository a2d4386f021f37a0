/*
 * Lists the web, image and video search tabs; stored names must match these constants exactly.
 */
package com.melbenex.mobi.yahoosearch;

public enum SearchTab {
    WEB,
    IMAGE,
    VIDEO
}
