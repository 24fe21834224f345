package com.daldetec.loan.v3.ui;

/**
 * The withdrawal request failed: hides the loader and tells the user.
 */
class WithdrawalErrorListener extends RaisedErrorListener {

    WithdrawalErrorListener(V3WithdrawalsActivity activity) {
        super(activity);
    }
}
