/*
 * Error handler for the verification-status request that ignores the error, so MainFragment's
 * flags keep the values read from the session store.
 */
package com.daldetec.loan.v3.fragment;

import com.android.volley.VolleyError;

import com.daldetec.loan.listenter.OnErrorListener;

class AuthStatusErrorListener implements OnErrorListener {
    final MainFragment mainFragment;

    AuthStatusErrorListener(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void error(VolleyError error) {
    }
}
