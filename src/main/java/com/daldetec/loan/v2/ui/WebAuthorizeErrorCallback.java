package com.daldetec.loan.v2.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;

/**
 * On a request error finish is called only when the activity is already finishing.
 */
class WebAuthorizeErrorCallback implements OnErrorListener {

    final WebAuthorizeActivity activity;

    WebAuthorizeErrorCallback(WebAuthorizeActivity webAuthorizeActivity) {
        activity = webAuthorizeActivity;
    }

    @Override
    public void error(VolleyError error) {
        if (activity.isFinishing()) {
            activity.finish();
        }
    }
}
