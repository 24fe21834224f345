/*
 * Wraps a Volley response listener and passes each String response on to it; when the wrapped
 * listener is null, responses are dropped.
 */
package com.daldetec.maf.common.http;

import com.android.volley.Response;

class StringResponseListener implements Response.Listener {

    final HttpManager owner;
    final Response.Listener listener;

    StringResponseListener(HttpManager owner, Response.Listener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(Object response) {
        // The cast requires a request that delivers strings; any other type throws
        // ClassCastException.
        deliver((String) response);

    }




    public void deliver(String response) {
        if (listener != null) listener.onResponse(response);
    }
}
