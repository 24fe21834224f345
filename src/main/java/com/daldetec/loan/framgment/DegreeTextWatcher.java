package com.daldetec.loan.framgment;

/**
 * The degree changed.
 */
class DegreeTextWatcher extends ProvinceRowWatcher {

    DegreeTextWatcher(PersonalInfoOtherFragment fragment) {
        super(fragment);
    }
}
