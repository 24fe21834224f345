package com.daldetec.loan.v2.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A school belongs to one area, so a new area clears the school chosen before.
 */
class AreaChangeWatcher implements TextWatcher {
    final SchoolRollAuthActivity activity;

    AreaChangeWatcher(SchoolRollAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.schoolView.setText("");
    }
}
