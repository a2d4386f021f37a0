package com.yahoo.mobile.client.share.search.interfaces;

/**
 * Callbacks that show or hide a loading spinner at a given item position.
 */
public interface IGifImageLoader {

    /**
     * Shows a loading spinner
     * @param position position of the loading spinner to be shown
     */
    void showLoadingSpinner(final int position);

    /**
     * Hides the loading spinner
     * @param position position of the loading spinner to be removed.
     */
    void hideLoadingSpinner(final int position);
}
