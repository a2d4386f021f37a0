/*
 * Factory that builds a FetchRecommendationsThread from the given context, request, settings,
 * listener and cookie syncer. It only constructs the thread, so the caller must start it or submit
 * it for the fetch to run.
 */
package com.fentario.OBSDK.FetchRecommendations;

import android.content.Context;

import com.fentario.OBSDK.Entities.OBLocalSettings;
import com.fentario.OBSDK.Utilities.OBCookieSyncer;

public class RecommendationsAsyncTaskGenerator {

    public static FetchRecommendationsThread createTask(
            Context context, OBRequest request, OBLocalSettings settings, RecommendationsListener listener, OBCookieSyncer cookieSyncer) {
        FetchRecommendationsThread fetchRecommendationsThread = new FetchRecommendationsThread(
                context, request, settings, listener, cookieSyncer);
        return fetchRecommendationsThread;
    }
}
