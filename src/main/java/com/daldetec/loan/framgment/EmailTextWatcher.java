package com.daldetec.loan.framgment;

/**
 * The e-mail changed.
 */
class EmailTextWatcher extends ProvinceRowWatcher {

    EmailTextWatcher(PersonalInfoOtherFragment fragment) {
        super(fragment);
    }
}
