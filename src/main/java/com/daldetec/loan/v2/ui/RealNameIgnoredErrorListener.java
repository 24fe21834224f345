/*
 * Error handler whose error callback does nothing, for requests whose failure needs no response.
 */
package com.daldetec.loan.v2.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;

class RealNameIgnoredErrorListener implements OnErrorListener {

    final RealNameAuthenticationActivity activity;

    RealNameIgnoredErrorListener(RealNameAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
    }
}
