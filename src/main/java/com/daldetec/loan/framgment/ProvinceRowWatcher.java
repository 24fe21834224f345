package com.daldetec.loan.framgment;

import android.text.Editable;

import com.daldetec.loan.listenter.AfterTextWatcher;

/**
 * Email, degree and marital status together reveal the province row and enable completing.
 */
class ProvinceRowWatcher extends AfterTextWatcher {
    final PersonalInfoOtherFragment fragment;

    ProvinceRowWatcher(PersonalInfoOtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateProvinceCityVisibility();
        fragment.updateCompleteButtonState();
    }
}
