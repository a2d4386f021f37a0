package com.yahoo.mobile.client.android.yssdk;

/** Stand-in for the search SDK's resource ids: its strings ship in the app's resources. */
public final class R {
    public static final class string {
        public static final int yssdk_location_rationale_message = com.melbenex.mobi.R.string.yssdk_location_rationale_message;
    }
}
