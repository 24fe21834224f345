/*
 * Discards both code and body; RealNameAuthFragment pairs it with EmptyErrorListener for the data
 * report, so the reply is never used.
 */
package com.daldetec.loan.framgment;

import com.daldetec.loan.listenter.OnProcessListener;

class EmptyResponseListener implements OnProcessListener {
    final RealNameAuthFragment fragment;

    EmptyResponseListener(RealNameAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void divisionSystemProcess(int code, String json) {
    }
}
