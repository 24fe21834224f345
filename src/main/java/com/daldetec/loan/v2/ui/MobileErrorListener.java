package com.daldetec.loan.v2.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;

/**
 * Request errors are ignored.
 */
class MobileErrorListener implements OnErrorListener {

    final MobileActivity activity;

    MobileErrorListener(MobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
    }

}
