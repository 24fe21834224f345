package com.daldetec.loan.v3.ui;

/**
 * The bank-card lookup failed: hides the loader and tells the user.
 */
class RepaymentValidationErrorListener extends RaisedErrorListener {

    RepaymentValidationErrorListener(RepaymentActivity activity) {
        super(activity);
    }
}
