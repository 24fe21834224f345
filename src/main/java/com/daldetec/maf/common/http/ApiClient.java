package com.daldetec.maf.common.http;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The HTTP stack of HttpManager's queue: sends every request with the module's User-Agent.
 */
class ApiClient extends HurlStack {

    final String userAgent;

    ApiClient(HttpManager owner, String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = super.createConnection(url);
        connection.setRequestProperty("User-Agent", userAgent);
        return connection;
    }
}
