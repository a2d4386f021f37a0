/*
 * Background task that notifies the server of a click. The base class refreshes the advertising id
 * around it, and handleRequest builds a fresh HttpGet and ClickNotifier around the shared
 * httpClient to send the request.
 */
package com.fentario.OBSDK.Click;

import android.content.Context;

import com.fentario.OBSDK.Entities.OBRecommendation;
import com.fentario.OBSDK.OBBaseRequestThread;
import com.fentario.OBSDK.Utilities.OBCookieSyncer;

import org.apache.http.client.methods.HttpGet;

public class ClickThread extends OBBaseRequestThread {
    
    private final OBRecommendation recommendation;
    private final OBCookieSyncer cookieSyncer;
    
    public ClickThread(Context context, OBRecommendation recommendation, OBCookieSyncer cookieSyncer) {
        super(context);
        this.recommendation = recommendation;
        this.cookieSyncer = cookieSyncer;
    }

    @Override
    protected void handleRequest() {
        HttpGet request = new HttpGet();
        ClickNotifier clickNotifier = new ClickNotifier(httpClient, request, cookieSyncer);
        // The notifier prints and rethrows, and this catch stops the exception here, so a failed
        // click never surfaces to the executor.
        try {
            clickNotifier.executeClickRequest(recommendation);
        } catch (Exception e) {
            // No need to handle Exceptions here, they are already handled
            e.printStackTrace();
        }
        
    }

}
