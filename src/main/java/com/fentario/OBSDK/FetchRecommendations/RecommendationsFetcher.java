/*
 * Performs the HTTP GET for a recommendations request. The url builder turns the context and
 * request into a url, the injected HttpGet is pointed at it and executed by the client, and
 * cookies are synced before the raw response is returned.
 */
package com.fentario.OBSDK.FetchRecommendations;

import android.content.Context;

import com.fentario.OBSDK.Utilities.OBCookieSyncer;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class RecommendationsFetcher {

    private final HttpClient client;

    private final HttpGet request;

    private final RecommendationsUrlBuilder urlBuilder;
    private final OBCookieSyncer cookieSyncer;

    public RecommendationsFetcher(HttpClient client, RecommendationsUrlBuilder urlBuilder, HttpGet request, OBCookieSyncer cookieSyncer) {
        this.client = client;
        this.urlBuilder = urlBuilder;
        this.request = request;
        this.cookieSyncer = cookieSyncer;
    }

    /**
     * The response entity is left unread, so the caller must consume it. Errors from URI parsing
     * or from the network propagate as checked exceptions.
     */
    public HttpResponse fetch(Context context, OBRequest request) throws IOException, URISyntaxException {
        String url = this.urlBuilder.getUrl(context, request);
        this.request.setURI(new URI(url));
        HttpResponse httpResponse = this.client.execute(this.request);
        cookieSyncer.syncCookies();
        return httpResponse;
    }

}
