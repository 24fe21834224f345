/*
 * Result handler that ignores the reply; it neither hides the loading indicator nor shows
 * anything.
 */
package com.daldetec.loan.v2.ui;

import com.daldetec.loan.listenter.OnProcessListener;

class RealNameEmptyResultListener implements OnProcessListener {

    final RealNameAuthenticationActivity activity;

    RealNameEmptyResultListener(RealNameAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int resultCode, String content) {
    }
}
