package com.fentario.OBSDK.HttpClient;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The client's one HTTP client; its cookie store is shared by every request.
 */
public class OBHttpClient extends DefaultHttpClient {
    private static OBHttpClient instance;

    public static synchronized OBHttpClient getInstance() {
        if (instance == null) {
            instance = new OBHttpClient();
        }
        return instance;
    }
}
