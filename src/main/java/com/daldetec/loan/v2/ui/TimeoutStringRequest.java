package com.daldetec.loan.v2.ui;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;

import java.util.concurrent.TimeUnit;

/**
 * String request whose retry policy is always replaced by a 30-second timeout with no retries,
 * whatever policy the caller passes.
 */
class TimeoutStringRequest extends StringRequest {

    final SelectCityActivity activity;

    TimeoutStringRequest(SelectCityActivity selectCityActivity, int method, String url,
            Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        activity = selectCityActivity;
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // TimeUnit turns 30 seconds into 30000 ms. A retry count of 0 means one attempt only, so
        // the backoff multiplier has no effect.
        return super.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(30), 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
