/*
 * Volley request filter that cancels each request whose tag equals the tag a subclass supplies.
 * Requests whose URL is on the RequestTags white list are never cancelled.
 */
package com.daldetec.loan.utils;

import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.daldetec.loan.log.DebugLog;

public abstract class CancelRequestFilter implements RequestQueue.RequestFilter {

    private static final String FILTER_TAG = "VolleyRequestFilter";

    @Override
    public boolean apply(Request<?> request) {
        boolean doCancel = false;

        DebugLog.debug(FILTER_TAG, "### " + this.toString());

        final String url = request.getUrl();
        if (RequestTags.isWhiteUrl(url)) {
            DebugLog.debug(FILTER_TAG, String.format("### DO NOT cancel white request : [url -> %s]", url));
        } else {
            // getCancelTag must not return null, since equals is called on it. A request with a
            // null tag simply does not match.
            final Object cancelTag = getCancelTag();
            final Object requestTag = request.getTag();
            doCancel = cancelTag.equals(requestTag);
            if (doCancel) {
                DebugLog.debug(FILTER_TAG, String.format("### DO cancel request : [url -> %s]", url));
            }
        }
        return doCancel;
    }

    @NonNull
    public abstract Object getCancelTag();
}
