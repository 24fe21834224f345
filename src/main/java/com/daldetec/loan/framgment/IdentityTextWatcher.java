package com.daldetec.loan.framgment;

/**
 * The ID number changed.
 */
class IdentityTextWatcher extends RealNameInputWatcher {

    IdentityTextWatcher(RealNameAuthFragment fragment) {
        super(fragment);
    }
}
