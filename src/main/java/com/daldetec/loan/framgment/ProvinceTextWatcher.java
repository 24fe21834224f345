package com.daldetec.loan.framgment;

import android.text.Editable;

import com.daldetec.loan.listenter.AfterTextWatcher;

/**
 * A province and city reveal the more-info row and enable completing.
 */
class ProvinceTextWatcher extends AfterTextWatcher {
    final PersonalInfoOtherFragment fragment;

    ProvinceTextWatcher(PersonalInfoOtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateMoreInfoVisibility();
        fragment.updateCompleteButtonState();
    }
}
