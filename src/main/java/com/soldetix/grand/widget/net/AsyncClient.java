package com.soldetix.grand.widget.net;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Async HTTP client for uploads. It goes through the JVM's http proxy when one is set, as the
 * rest of the app's HTTP does.
 */
public class AsyncClient extends AsyncHttpClient {

    public AsyncClient() {
        String host = System.getProperty("http.proxyHost");
        if (host != null && !host.isEmpty()) {
            // The port defaults to 80 when only the host is set. A port that is not a number
            // throws NumberFormatException here.
            setProxy(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        }
    }
}
