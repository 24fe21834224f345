package com.daldetec.loan.framgment;

import android.text.Editable;

import com.daldetec.loan.listenter.AfterTextWatcher;

/**
 * The next button needs both a name and an ID number.
 */
class RealNameInputWatcher extends AfterTextWatcher {
    final RealNameAuthFragment fragment;

    RealNameInputWatcher(RealNameAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateNextButton();
    }
}
