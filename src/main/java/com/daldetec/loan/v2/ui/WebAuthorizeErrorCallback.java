/*
 * Because the isFinishing() check skips finish() once the activity is already closing, a second
 * error arriving after the first does nothing.
 */
package com.daldetec.loan.v2.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;

/**
 * On a request error the screen closes.
 */
class WebAuthorizeErrorCallback implements OnErrorListener {

    final WebAuthorizeActivity activity;

    WebAuthorizeErrorCallback(WebAuthorizeActivity webAuthorizeActivity) {
        activity = webAuthorizeActivity;
    }

    @Override
    public void error(VolleyError error) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
