package com.daldetec.loan.framgment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Email, degree and marital status together reveal the province row and enable completing.
 */
class DegreeTextWatcher implements TextWatcher {
    final PersonalInfoOtherFragment fragment;

    DegreeTextWatcher(PersonalInfoOtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateProvinceCityVisibility();
        fragment.updateCompleteButtonState();
    }
}
