/*
 * Callbacks that receive a search assist item, on click or to build a query.
 */
package com.yahoo.mobile.client.share.search.interfaces;

public interface ISearchAssistController {
    void onSearchAssistItemClick(ISearchAssistData data);
    void buildQuery(ISearchAssistData data);
}
