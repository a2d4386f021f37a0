/*
 * Process-wide client made on first use; getInstance is synchronized so that two threads asking at
 * once still get a single instance, and the pooling connection manager lets it serve requests from
 * several threads.
 */
package com.fentario.OBSDK.HttpClient;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * The client's one HTTP client; its cookie store is shared by every request, and its pooled
 * connections serve the fetch and click threads at once.
 */
public class OBHttpClient extends DefaultHttpClient {
    private static OBHttpClient instance;

    private OBHttpClient() {
        super(new PoolingClientConnectionManager());
    }

    public static synchronized OBHttpClient getInstance() {
        if (instance == null) {
            instance = new OBHttpClient();
        }
        return instance;
    }
}
