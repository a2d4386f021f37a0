/*
 * Sends the tracking request for a clicked recommendation. The url builder appends a no-redirect
 * flag to the recommendation's url, the injected HttpGet is pointed at that url and run by the
 * client, cookies are synced, and the response body is consumed.
 */
package com.fentario.OBSDK.Click;

import com.fentario.OBSDK.Entities.OBRecommendation;
import com.fentario.OBSDK.Utilities.OBCookieSyncer;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class ClickNotifier {

    private final HttpClient client;
    
    private final HttpGet request;
    
    private final ClickUrlBuilder urlBuilder;
    
    private final OBCookieSyncer cookieSyncer;
    
    public ClickNotifier(HttpClient client, HttpGet request, OBCookieSyncer cookieSyncer) {
        this.client = client;
        this.request = request;
        urlBuilder = new ClickUrlBuilder();
        this.cookieSyncer = cookieSyncer;
    }
    
    public void executeClickRequest(OBRecommendation recommendation) throws Exception {
        String url = urlBuilder.getUrl(recommendation);
        try {
            request.setURI(new URI(url));
            HttpResponse response = client.execute(request);
            cookieSyncer.syncCookies();
            // Consuming the entity hands the connection back to the client. Any failure is printed
            // and then rethrown, so syncing and consuming are skipped when execute throws.
            response.getEntity().consumeContent();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
