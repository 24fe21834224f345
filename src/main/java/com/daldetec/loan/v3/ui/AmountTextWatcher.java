package com.daldetec.loan.v3.ui;

import android.text.Editable;

import com.daldetec.loan.listenter.AfterTextWatcher;

/**
 * An emptied amount resets the figures; any other amount recomputes the repayment.
 */
class AmountTextWatcher extends AfterTextWatcher {
    final V3WithdrawalsActivity activity;

    AmountTextWatcher(V3WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            activity.resetAmount();
        } else {
            MonthItemSelectedListener.showRepayment(activity);
        }
    }
}
