/*
 * Wraps a Volley error listener: each error goes first to the wrapped listener, if there is one,
 * and is then logged through the owner's commonHelper.
 */
package com.daldetec.maf.common.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorResponseListener2 implements Response.ErrorListener {

    final HttpManager owner;
    final Response.ErrorListener listener;


    ErrorResponseListener2(HttpManager owner, Response.ErrorListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        if (listener != null) listener.onErrorResponse(e);

        // Runs after the wrapped listener, so an exception thrown there skips this log.
        owner.commonHelper.log("Error.Response", e + "");


    }
}
