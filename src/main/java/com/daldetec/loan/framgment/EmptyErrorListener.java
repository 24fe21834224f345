/*
 * Ignores every Volley error; RealNameAuthFragment pairs it with its data report, so a failed
 * report shows nothing to the user.
 */
package com.daldetec.loan.framgment;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.OnErrorListener;

class EmptyErrorListener implements OnErrorListener {
    final RealNameAuthFragment fragment;

    EmptyErrorListener(RealNameAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void error(VolleyError errorMsg) {
    }
}
