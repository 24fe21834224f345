package com.daldetec.loan.framgment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The next button needs both a name and an ID number.
 */
class IdentityTextWatcher implements TextWatcher {
    final RealNameAuthFragment fragment;

    IdentityTextWatcher(RealNameAuthFragment fragment) {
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
        fragment.updateNextButton();
    }
}
