/*
 * Error handler for real-name requests that only hides the loading indicator and shows no message.
 */
package com.daldetec.loan.v2.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;

class RealNameErrorListener implements OnErrorListener {

    final RealNameAuthenticationActivity activity;

    RealNameErrorListener(RealNameAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        activity.commonInfo.dismissLoading();
    }
}
