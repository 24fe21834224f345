/*
 * Volley response handler that ignores the response body and closes the authorization screen.
 */
package com.daldetec.loan.v2.ui;

import com.android.volley.Response;

class WebAuthorizeResponseListener implements Response.Listener {

    final WebAuthorizeActivity activity;

    WebAuthorizeResponseListener(WebAuthorizeActivity webAuthorizeActivity) {
        activity = webAuthorizeActivity;
    }

    @Override
    public void onResponse(Object arg0) {
        handleAuthorizeResult((String)arg0);
    }

    public void handleAuthorizeResult(String str) {
        activity.finish();
    }

}
