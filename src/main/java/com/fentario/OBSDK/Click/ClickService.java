/*
 * Handles a click on a recommendation. It queues a ClickThread on the injected executor to notify
 * the server, then returns the url the hasher maps to that recommendation at once, without waiting
 * for the notification.
 */
package com.fentario.OBSDK.Click;

import android.content.Context;

import com.fentario.OBSDK.Entities.OBRecommendation;
import com.fentario.OBSDK.FetchRecommendations.RecommendationsHasher;
import com.fentario.OBSDK.Utilities.OBCookieSyncer;

import java.util.concurrent.ExecutorService;

public class ClickService {
    
    private final RecommendationsHasher hasher;    
    
    private final ExecutorService executor;
    
    private final OBCookieSyncer cookieSyncer;
    
    public ClickService(RecommendationsHasher hasher, ExecutorService executor, OBCookieSyncer cookieSyncer) {
        super();
        this.hasher = hasher;
        this.executor = executor;
        this.cookieSyncer = cookieSyncer;
    }

    // Submits the click notification in the background and returns the url
    // the hasher holds for the recommendation.
    public String click(Context context, OBRecommendation recommendation) {
        ClickThread clickThread = new ClickThread(context, recommendation, cookieSyncer);
        // The thread is submitted as a Runnable, so its run method executes on an executor worker
        // instead of starting a new thread.
        executor.submit(clickThread);
        return hasher.getUrlForRecommendation(recommendation);
    }
}
