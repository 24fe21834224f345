package com.daldetec.loan.framgment;

/**
 * The name changed.
 */
class NameTextWatcher extends RealNameInputWatcher {

    NameTextWatcher(RealNameAuthFragment fragment) {
        super(fragment);
    }
}
