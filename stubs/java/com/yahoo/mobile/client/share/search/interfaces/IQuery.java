package com.yahoo.mobile.client.share.search.interfaces;

/** Stand-in for the search SDK's query. */
public interface IQuery {
    String getQueryString();
}
