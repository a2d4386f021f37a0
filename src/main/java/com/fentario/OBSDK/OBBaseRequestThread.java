/*
 * Base thread for SDK network requests. run places the subclass's handleRequest between two
 * advertising-id refreshes, and all of them use the shared OBHttpClient singleton. A refresh
 * clears that client's cookie store when the id lookup fails or returns nothing, when ad tracking
 * is limited, or when the id differs from the one last saved in private shared preferences.
 */
package com.fentario.OBSDK;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentario.OBSDK.HttpClient.OBHttpClient;
import com.fentario.OBSDK.Utilities.OBAdvertiserIdFetcher;

public abstract class OBBaseRequestThread extends Thread {
            
    private final Context context;
    
    protected final OBHttpClient httpClient;
    
    public OBBaseRequestThread(Context context) {
        super();
        this.context = context;
        httpClient = OBHttpClient.getInstance();
    }
        
    private void refreshAdvertisingId() {
        final OBAdvertiserIdFetcher.AdInfo[] adInfo = { null };
        try {
            adInfo[0] = OBAdvertiserIdFetcher.getAdvertisingIdInfo(context);
            // A null info is treated like limited tracking: no id is stored and cookies are
            // cleared.
            if (adInfo[0] != null && !adInfo[0].isLimitAdTrackingEnabled()) {
                storeAdvertisingId(context, adInfo[0]);
            } else {
                clearCookies();
            }
        } catch (Exception e) {
            e.printStackTrace();
            clearCookies();
        }
       
    }
    
    private void clearCookies() {
        httpClient.getCookieStore().clear();
    }

    private void storeAdvertisingId(Context context, final OBAdvertiserIdFetcher.AdInfo adInfo) {
        String lastAdvertisingId = adInfo.getId();
        SharedPreferences lastAdIdSharedPreferences = context.getSharedPreferences("LAST_AD_ID_SHARED_PREFS", Context.MODE_PRIVATE);
        String previousLastAdId = lastAdIdSharedPreferences.getString("LAST_AD_ID", null);
        // When no id has been saved yet, cookies are kept; the current id is saved in either case.
        if (previousLastAdId != null) {
            if (!previousLastAdId.equals(lastAdvertisingId)) {
                httpClient.getCookieStore().clear();
            }
        }
        
        SharedPreferences.Editor editor = lastAdIdSharedPreferences.edit();
        editor.putString("LAST_AD_ID", lastAdvertisingId);
        // commit writes synchronously on this background thread, so the next refresh reads the id
        // just saved.
        editor.commit();
    }

    @Override
    public void run() {
        refreshAdvertisingId();
        
        handleRequest();
        
        refreshAdvertisingId();
    }

    protected abstract void handleRequest();

}
