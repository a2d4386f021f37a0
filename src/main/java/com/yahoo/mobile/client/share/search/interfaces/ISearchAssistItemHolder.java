/*
 * Exposes a search assist row's icon and text views, and accepts its data and the controller to
 * notify.
 */
package com.yahoo.mobile.client.share.search.interfaces;

import android.view.View;
import android.widget.TextView;

public interface ISearchAssistItemHolder {
    View getIconView();
    TextView getTextView();
    void setData(ISearchAssistData data);
    void setSearchController(ISearchAssistController searchController);
}
