package com.facebook.applinks;

import android.content.Context;

/** Stand-in for Facebook's deferred app links: no link service is reachable, so the handler gets null. */
public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        // Calls the handler at once on the calling thread, whereas the SDK first fetches the link
        // on a background thread.
        handler.onDeferredAppLinkDataFetched(null);
    }
}
