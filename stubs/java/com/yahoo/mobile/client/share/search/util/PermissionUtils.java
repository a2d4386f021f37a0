package com.yahoo.mobile.client.share.search.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** The search SDK's permission check: whether the app holds a permission. */
public final class PermissionUtils {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
