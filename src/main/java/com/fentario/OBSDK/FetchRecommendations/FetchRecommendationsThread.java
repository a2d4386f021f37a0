/*
 * Fetches recommendations on a background thread and reports the outcome to a listener on the main
 * thread. handleRequest builds a url builder from the local settings and a fetcher around the
 * shared httpClient, runs the request and reads the body. It then parses either a recommendations
 * response for status 200 or an error payload for any other status. Each outcome is posted through
 * a Handler on the main Looper, so listener callbacks run on the UI thread.
 */
package com.fentario.OBSDK.FetchRecommendations;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fentario.OBSDK.Entities.OBError;
import com.fentario.OBSDK.Entities.OBLocalSettings;
import com.fentario.OBSDK.Entities.OBRecommendationsResponse;
import com.fentario.OBSDK.OBBaseRequestThread;
import com.fentario.OBSDK.OutbrainException;
import com.fentario.OBSDK.Utilities.OBCookieSyncer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class FetchRecommendationsThread extends OBBaseRequestThread {

    /**
     * Shared by every fetch thread: it is reset when a request's idx is 0 and overwritten from the
     * apv setting of each parsed success response.
     */
    public static boolean SESSION_ADS_PAGE_VIEW = false;
    private final OBRequest request;
    private final OBLocalSettings settings;
    private final RecommendationsListener listener;
    private final OBCookieSyncer cookieSyncer;
    private final Context context;

    public OBRequest getRequest() {
        return this.request;
    }

    public FetchRecommendationsThread(Context context, OBRequest request, OBLocalSettings settings, RecommendationsListener listener, OBCookieSyncer cookieSyncer) {
        super(context);
        this.request = request;
        this.settings = settings;
        this.listener = listener;
        this.cookieSyncer = cookieSyncer;
        this.context = context;
    }
    
    @Override
    protected void handleRequest() {
        HttpGet httpRequest = new HttpGet();
        RecommendationsUrlBuilder urlBuilder = new RecommendationsUrlBuilder(settings);
        RecommendationsFetcher fetcher = new RecommendationsFetcher(httpClient, urlBuilder, httpRequest, cookieSyncer);
        try {
            // Clearing the flag before the fetch means that if this idx 0 request fails, no value
            // from an earlier request is kept.
            if (request.getIdx() == 0) {
                SESSION_ADS_PAGE_VIEW = false;
            }
            HttpResponse response = fetcher.fetch(context, request);
            // The body is read before the status check because both the success branch and the
            // error branch parse it.
            String responseString = EntityUtils.toString(response.getEntity());
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                
                OBRecommendationsResponse recommendationsResponse = RecommendationsParser.parse(responseString);
                
                if(recommendationsResponse != null){
                	SESSION_ADS_PAGE_VIEW = recommendationsResponse.getSettings().getApv();
                }
                
                notifySuccess(recommendationsResponse);
            } else {
                // If the error payload itself fails to parse, the catch below reports that
                // exception instead.
                OBError obError = RecommendationsParser.parseError(responseString);
                notifyFailure(obError);
            }
        } catch (final Exception e) {
            // Any failure, including a JSON parse error, ends here, and notifyFailure wraps it
            // once more before handing it to the listener.
            notifyFailure(new OutbrainException(e));
        }
    }

    private void notifyFailure(final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOutbrainRecommendationsFailure(new OutbrainException(e));
            }
        });
    }

    private void notifyFailure(final OBError error) throws JSONException {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOutbrainRecommendationsFailure(new OutbrainException(error.status.getContent()));
            }
        });
    }

    private void notifySuccess(final OBRecommendationsResponse response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOutbrainRecommendationsSuccess(response);
            }
        });
    }

}
