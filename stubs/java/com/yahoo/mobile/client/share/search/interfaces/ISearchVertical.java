package com.yahoo.mobile.client.share.search.interfaces;

import android.content.Context;

/** Stand-in for a search vertical (web, image, video): its tab label. */
public interface ISearchVertical {
    String getLabel(Context context);
}
