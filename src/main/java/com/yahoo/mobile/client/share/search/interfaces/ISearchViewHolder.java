package com.yahoo.mobile.client.share.search.interfaces;

import android.view.View;
import android.widget.EditText;

/**
 * Exposes the search box views and is told about changes in voice search availability, the
 * selected tab and focus.
 */
public interface ISearchViewHolder {
    EditText getSearchEditText();
    View getVoiceSearchButton();
    View getClearTextButton();

    /**
     * Reflects the current voice search availability
     * @param isAvailable reported availability
     */
    void onVoiceSearchAvailabilityChanged(boolean isAvailable);

    /**
     * Sets the search controller
     * @param searchController the search controller to receive the search event
     */
    void setSearchController(ISearchController searchController);

    /**
     * searchTab identifies the newly selected tab.
     */
    void onTabChanged(int searchTab);

    void onFocusChanged(EditText et, boolean hasFocus);

    /**
     * Height offset of the search view
     * @return offset
     */
    int getSearchViewHeightOffset();
}
