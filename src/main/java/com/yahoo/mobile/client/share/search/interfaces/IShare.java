/*
 * A single callback that shares a subject, message, link and image path from a given context.
 */
package com.yahoo.mobile.client.share.search.interfaces;

import android.content.Context;
import android.support.v4.app.FragmentManager;

public interface IShare {
    void share(Context context, String subject, String msg, String linkUrl, String imagePath, FragmentManager fragmentManager, String shareHint);
}
