package com.daldetec.loan.v2.ui;

import android.text.Editable;

import com.daldetec.loan.listenter.AfterTextWatcher;

/**
 * A school belongs to one area, so a new area clears the school chosen before.
 */
class AreaChangeWatcher extends AfterTextWatcher {
    final SchoolRollAuthActivity activity;

    AreaChangeWatcher(SchoolRollAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.schoolView.setText("");
    }
}
