/*
 * Copies each cookie in the shared client's store into the platform CookieManager, keyed by the
 * cookie's domain and written as name=value, so only the name and value are passed on. The store
 * is read at the time of the call, so cookies received afterwards need another syncCookies.
 */
package com.fentario.OBSDK.Utilities;

import android.content.Context;
import android.webkit.CookieManager;

import com.fentario.OBSDK.HttpClient.OBHttpClient;

import org.apache.http.cookie.Cookie;

/**
 * Hands the cookies that the HTTP client received to the web views' cookie manager, so that a
 * page opened from a recommendation sees them.
 */
public class OBCookieSyncer {
    private final Context context;

    public OBCookieSyncer(Context context) {
        this.context = context;
    }

    public void syncCookies() {
        CookieManager manager = CookieManager.getInstance();
        for (Cookie cookie : OBHttpClient.getInstance().getCookieStore().getCookies()) {
            manager.setCookie(cookie.getDomain(), cookie.getName() + "=" + cookie.getValue());
        }
    }
}
