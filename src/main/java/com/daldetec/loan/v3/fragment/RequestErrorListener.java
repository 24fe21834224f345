/*
 * Error handler for MainFragment's audit-status request that ignores the error, so auditStatus
 * keeps the value read from the session store.
 */
package com.daldetec.loan.v3.fragment;

import com.android.volley.VolleyError;

import com.daldetec.loan.listenter.OnErrorListener;

class RequestErrorListener implements OnErrorListener {
    final MainFragment mainFragment;

    RequestErrorListener(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void error(VolleyError error) {
    }
}
