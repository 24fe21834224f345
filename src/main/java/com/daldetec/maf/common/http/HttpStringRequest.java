/*
 * Volley string request that takes its form parameters and headers from the maps given at
 * construction and decodes every response body as UTF-8. It also fixes its retry policy from the
 * owner's timeoutSeconds. The listeners go straight to StringRequest. The timeout is read when the
 * request is built, so a later change to timeoutSeconds does not affect requests that already
 * exist.
 */
package com.daldetec.maf.common.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class HttpStringRequest extends StringRequest {


    final HttpManager owner;
    final Map params, headers;

    HttpStringRequest(HttpManager owner, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, Map params, Map headers) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.params = params;
        this.headers = headers;
        setRetryPolicy(null);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map into the body for methods that send one; a null or empty
        // map means no body.
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = null;
        try {
            // Always decodes as UTF-8 and ignores any charset in Content-Type. If decoding failed,
            // parsed would stay null and null would still be delivered as a success.
            parsed = new String(response.data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The cache entry is built from the response headers, so Volley's cache follows the
        // server's caching headers.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    // ignores the given policy: fixed timeout, no retries
    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // Volley's constructor calls this before owner is set; the constructor applies it again.
        if (owner == null) return super.setRetryPolicy(retryPolicy);
        // Example: timeoutSeconds 15 gives a 15000 ms timeout. With 0 retries, the multiplier 1f
        // never applies, so each request makes exactly one attempt.
        return super.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(owner.timeoutSeconds), 0, 1f));
    }
}
