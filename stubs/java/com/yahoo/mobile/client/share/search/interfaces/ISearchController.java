package com.yahoo.mobile.client.share.search.interfaces;

/** Stand-in for the search SDK's controller of a search view. */
public interface ISearchController {
    void search(IQuery query);
}
