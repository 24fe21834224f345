/*
 * Volley error handler that closes the authorization screen on any request error.
 */
package com.daldetec.loan.v2.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WebAuthorizeVolleyErrorListener implements Response.ErrorListener {

    final WebAuthorizeActivity activity;

    WebAuthorizeVolleyErrorListener(WebAuthorizeActivity webAuthorizeActivity) {
        activity = webAuthorizeActivity;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        activity.finish();
    }

}
