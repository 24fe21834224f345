package com.daldetec.loan.framgment;

/**
 * The marital status changed.
 */
class MaritalStatusTextWatcher extends ProvinceRowWatcher {

    MaritalStatusTextWatcher(PersonalInfoOtherFragment fragment) {
        super(fragment);
    }
}
