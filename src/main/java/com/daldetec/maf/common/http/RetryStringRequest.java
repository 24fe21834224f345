package com.daldetec.maf.common.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;

import java.util.concurrent.TimeUnit;

class RetryStringRequest extends StringRequest {


    final HttpManager owner;

    RetryStringRequest(HttpManager owner, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        setRetryPolicy(null);
    }

    // ignores the given policy: fixed timeout, no retries
    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // Volley's constructor calls this before owner is set; the constructor applies it again.
        if (owner == null) return super.setRetryPolicy(retryPolicy);
        return super.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(owner.timeoutSeconds), 0, 1f));
    }
}
