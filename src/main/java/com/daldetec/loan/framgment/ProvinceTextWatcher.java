package com.daldetec.loan.framgment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A province and city reveal the more-info row and enable completing.
 */
class ProvinceTextWatcher implements TextWatcher {
    final PersonalInfoOtherFragment fragment;

    ProvinceTextWatcher(PersonalInfoOtherFragment fragment) {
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
        fragment.updateMoreInfoVisibility();
        fragment.updateCompleteButtonState();
    }
}
